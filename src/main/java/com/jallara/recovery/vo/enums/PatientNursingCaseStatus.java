/*
 * Open or closed state of a patient nursing case, each with a label from getName.
 */
package com.jallara.recovery.vo.enums;

public enum PatientNursingCaseStatus{
	IN_PROGRESS("进行中"), COMPLETED("已完结");
	
	private String name;
	
	private PatientNursingCaseStatus(String name) {
        this.name = name;    
	}

	public String getName() {
		return name;
	}
}
