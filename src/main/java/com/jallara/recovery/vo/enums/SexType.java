/*
 * Two sex values, each with a final label read through getName.
 */
package com.jallara.recovery.vo.enums;

public enum SexType {
	MALE("男"), FEMALE("女");
	private final String name;
	
	private SexType(String name) {
        this.name = name;    
	}

	public String getName() {
		return name;
	}
}
