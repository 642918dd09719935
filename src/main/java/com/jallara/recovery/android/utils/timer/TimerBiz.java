/*
 * Parses a decimal string of seconds; for example, "125" gives 02:05, and text that is not a
 * number throws NumberFormatException.
 */
package com.jallara.recovery.android.utils.timer;

/**
 * 倒计时显示格式
 */
public class TimerBiz {

	/**
	 * 秒数转为 mm:ss
	 */
	public static String formatSecond(String seconds) {
		long s = Long.parseLong(seconds);
		return String.format("%02d:%02d", s / 60, s % 60);
	}
}
