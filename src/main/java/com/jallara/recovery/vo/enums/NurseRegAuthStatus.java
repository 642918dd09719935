/*
 * Three review outcomes for a nurse registration, each paired with a fixed label that getName
 * returns.
 */
package com.jallara.recovery.vo.enums;

/**
 * 护士注册审核状态
 *
 */
public enum NurseRegAuthStatus {
	PASSED("通过"), FAILED("未通过"), PENDING("未审核");
	private String name;
	
	private NurseRegAuthStatus(String name) {
        this.name = name;    
	}

	public String getName() {
		return name;
	}
}
