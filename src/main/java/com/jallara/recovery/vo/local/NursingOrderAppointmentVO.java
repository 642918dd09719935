/*
 * Bean for one scheduled visit of an order. The date, the time-period text and the status name are
 * all display strings, with no parsing or validation.
 */
package com.jallara.recovery.vo.local;

/**
 * 订单的一次服务预约
 */
public class NursingOrderAppointmentVO {

	private String apptDate;
	private String timePeriod;
	private String apptStatusName;

	public String getApptDate() {
		return apptDate;
	}

	public void setApptDate(String apptDate) {
		this.apptDate = apptDate;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getApptStatusName() {
		return apptStatusName;
	}

	public void setApptStatusName(String apptStatusName) {
		this.apptStatusName = apptStatusName;
	}
}
