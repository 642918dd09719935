/*
 * Two plain constants naming mobile client platforms, with no extra data.
 */
package com.jallara.recovery.vo.enums;

public enum DeviceType {

	ANDROID, IOS;
}
