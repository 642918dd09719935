package com.jallara.recovery.vo.enums;

/**
 * 护理类型
 */
public enum NursingType {

	CARE_OUTPATIENT("预约护理门诊"),
	MEET_CONSULTATION("见面咨询"),
	ONLINE_CONSULTATION("在线咨询");

	private String desc;

	private NursingType(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return this.desc;
	}
}
