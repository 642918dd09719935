/*
 * Holds one calendar day for a month view: a date string, a week-day id and two display strings.
 */
package com.jallara.recovery.android.entity;

/**
 * 月历周数、日子实体类
 * */
public class MonthWeekEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String date;

    /**
     * Reads 0 when unset. Nothing here derives it from date or weekDayStr, so the three can
     * disagree if they are set separately.
     */
    private int weekDayId;

    private String dateStr;

    private String weekDayStr;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWeekDayId() {
        return weekDayId;
    }

    public void setWeekDayId(int weekDayId) {
        this.weekDayId = weekDayId;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getWeekDayStr() {
        return weekDayStr;
    }

    public void setWeekDayStr(String weekDayStr) {
        this.weekDayStr = weekDayStr;
    }

}
