/*
 * Represents one selectable service time slot. It holds the week day and time period, each as an
 * id plus display text, along with a date, nsts and nurse ids, a nursing type and a checked flag.
 * toString writes out all nine of these fields for logging.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;

/**
 * 时间实体类
 * */
public class TimeEntity extends ServerJson implements Serializable {

    private static final long serialVersionUID = 1L;

    // 周日期Id
    private int weekDayId;
    // 周日期
    private String weekDay;
    // 服务时间段Id
    private int timePeriodId;
    // 服务时间段
    private String timePeriod;
    private String date;
    private int nstsId;
    private int nurseId;
    private String nursingType;
    // 是否被选中
    private boolean isChecked = false;

    public int getWeekDayId() {
        return weekDayId;
    }

    public void setWeekDayId(int weekDayId) {
        this.weekDayId = weekDayId;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNstsId() {
        return nstsId;
    }

    public void setNstsId(int nstsId) {
        this.nstsId = nstsId;
    }

    public int getNurseId() {
        return nurseId;
    }

    public void setNurseId(int nurseId) {
        this.nurseId = nurseId;
    }

    public String getNursingType() {
        return nursingType;
    }

    public void setNursingType(String nursingType) {
        this.nursingType = nursingType;
    }

    /**
     * The getter isChecked and setter setChecked make bean-style tools see a property named
     * checked, while field-based mapping sees isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only this setter changes the flag, which starts false.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        // The string starts with the fixed label DocTimeEntity rather than the class name, so
        // renaming the class leaves this text unchanged. Null Strings print as null.
        return "DocTimeEntity [weekDayId=" + weekDayId + ", weekDay=" + weekDay + ", timePeriodId=" + timePeriodId
                + ", timePeriod=" + timePeriod + ", date=" + date + ", nstsId=" + nstsId + ", nurseId=" + nurseId
                + ", nursingType=" + nursingType + ", isChecked=" + isChecked + "]";
    }

}
