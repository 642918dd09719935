package com.jallara.recovery.vo.enums;

/**
 * Carries no label; only name() and ordinal() identify each constant.
 */
public enum WoundBodyPartDirection {

    FRONT, // 前
    BACK, // 后
    AROUND // 环绕

}
