/*
 * Bean for one day of a nurse's service periods. Its natural ordering compares the date strings,
 * so sorting a list of these puts the days in calendar order.
 */
package com.jallara.recovery.vo.local;

import java.util.List;

/**
 * 护士某一天的服务时间段，按日期排序
 */
public class NursingServiceTimeVO implements Comparable<NursingServiceTimeVO> {
	private String date;// 日期 yyyy-MM-dd
	private List<TimeSettingPeriodVO> timePeriods;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<TimeSettingPeriodVO> getTimePeriods() {
		return timePeriods;
	}

	public void setTimePeriods(List<TimeSettingPeriodVO> timePeriods) {
		this.timePeriods = timePeriods;
	}

	/** yyyy-MM-dd 的字符串顺序即日期先后 */
	@Override
	public int compareTo(NursingServiceTimeVO another) {
		// The date must be non-null on both sides, or String.compareTo throws
		// NullPointerException. Months and days must be zero-padded for the order to hold: 09
		// sorts before 10, but an unpadded 9 would not.
		return this.date.compareTo(another.getDate());
	}
}
