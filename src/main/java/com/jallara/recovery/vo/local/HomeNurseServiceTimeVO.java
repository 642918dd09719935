/*
 * Describes one bookable service slot of a nurse: nursing type, float ids for nurse, slot, weekday
 * and time period, and display strings for period, date and weekday. compareTo defines the order
 * used when slots are sorted.
 */
package com.jallara.recovery.vo.local;

import com.jallara.recovery.vo.enums.NursingType;

import java.io.Serializable;

public class HomeNurseServiceTimeVO  implements Serializable,Comparable<HomeNurseServiceTimeVO>{
	private static final long serialVersionUID = 1L;
	private NursingType nuringType;//护理类型
	private float nurseid;//护士编号//护士ID
	private float nstsld;//服务时间段ID
	private float weekDayId;//星期
	private float timePeriodId;//时间段ID
	private String timePeriod;//时间段描述
	private String date;//预约时间
	private String weekDay;

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public NursingType getNuringType() {
		return nuringType;
	}

	public void setNuringType(NursingType nuringType) {
		this.nuringType = nuringType;
	}

	public float getNurseid() {
		return nurseid;
	}

	public void setNurseid(float nurseid) {
		this.nurseid = nurseid;
	}

	public float getNstsld() {
		return nstsld;
	}

	public void setNstsld(float nstsld) {
		this.nstsld = nstsld;
	}

	public float getWeekDayId() {
		return weekDayId;
	}

	public void setWeekDayId(float weekDayId) {
		this.weekDayId = weekDayId;
	}

	public float getTimePeriodId() {
		return timePeriodId;
	}

	public void setTimePeriodId(float timePeriodId) {
		this.timePeriodId = timePeriodId;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns 0 when weekday and period ids both match. Sorted ascending, weekday id 7 comes after
	 * every other weekday, the other weekdays run from high to low, and periods within a day run
	 * from high to low; for example this=3, another=5 gives 5 - 3 = 2, so 5 sorts first. Ids are
	 * cast to int before subtracting, which drops fractions.
	 */
	@Override
	public int compareTo(HomeNurseServiceTimeVO another) {
		if(another.getWeekDayId()==this.getWeekDayId() && another.getTimePeriodId()==this.getTimePeriodId()){
			return 0;
		}else if(another.getWeekDayId()!=this.getWeekDayId()){
			if(another.getWeekDayId()==7){
				return -1;
			}else if(this.getWeekDayId()==7){
				return 1;
			}else{
				return (int) another.getWeekDayId() - (int) this.getWeekDayId();
			}
		}else{
			return (int) another.getTimePeriodId() - (int) this.getTimePeriodId();
		}
	}
}
