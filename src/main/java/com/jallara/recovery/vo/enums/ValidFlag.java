/*
 * Two bare enabled and disabled markers with no label or other data.
 */
package com.jallara.recovery.vo.enums;

/** 有效标示 */
public enum ValidFlag {
	ENABLE, DISABLE;
}
