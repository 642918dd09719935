/*
 * A yes or no choice whose two constants each carry a final label from getName.
 */
package com.jallara.recovery.vo.enums;

public enum YesNoType {

    YES("是"), NO("否");
	private final String name;
	
	private YesNoType(String name) {
        this.name = name;    
	}

	public String getName() {
		return name;
	}
}
