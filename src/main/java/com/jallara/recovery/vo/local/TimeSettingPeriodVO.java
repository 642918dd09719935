/*
 * Bean for one bookable slot on a nurse's day. It holds a numeric period id, the slot's display
 * text, and two flags, for already booked and already past, that are false until set.
 */
package com.jallara.recovery.vo.local;

/**
 * 护士某天的一个服务时间段
 */
public class TimeSettingPeriodVO {
	/**
	 * Numeric key of the slot, which reads 0 until set; timePeriod carries only the text shown for
	 * it.
	 */
	private int timePeriodId;// 时间段ID
	private String timePeriod;// 时间段描述，如 09:00-10:00
	private boolean appointed;// 已被预约
	private boolean overdue;// 已过期

	public int getTimePeriodId() {
		return timePeriodId;
	}

	public void setTimePeriodId(int timePeriodId) {
		this.timePeriodId = timePeriodId;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public boolean isAppointed() {
		return appointed;
	}

	public void setAppointed(boolean appointed) {
		this.appointed = appointed;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}
}
