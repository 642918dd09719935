/*
 * Two half-day markers, each carrying a fixed Chinese label that getName returns.
 */
package com.jallara.recovery.vo.enums;

public enum AmPmFlag {

	AM("上午"), PM("下午");

	private final String name;

	private AmPmFlag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
