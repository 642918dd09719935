package com.jallara.recovery.vo.enums;

/**
 * Separate from SexType, and likewise carries no label of its own.
 */
public enum WoundBodyPartType {

    WOMAN, // 女
    MAN  // 男

}
