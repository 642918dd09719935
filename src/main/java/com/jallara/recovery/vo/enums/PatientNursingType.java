/*
 * Distinguishes inpatient from home patients; each constant keeps a final label returned by
 * getName.
 */
package com.jallara.recovery.vo.enums;

public enum PatientNursingType{
	RESIDENT_PATIENT("住院病人"), FAMILY_PATIENT("家庭病人");
	
	private final String name;
	
	private PatientNursingType(String name) {
        this.name = name;    
	}

	public String getName() {
		return name;
	}
}
