/*
 * Holds one time entry of a custom schedule template for a nurse: week day, work date, time period
 * id and text, a hospital time flag, an enabled flag and a selection state, all through plain
 * accessors. Every field declared here is a primitive or a String. A shallow Object.clone copy,
 * which Cloneable permits, therefore shares no mutable field with its source.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;

/**
 * 自定义模板时间关联实体类
 * */
public class TimeTemplateEntity extends ServerJson implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int nurseId;

    private int weekDayId;

    private String workDate;

    private int timePeriodId;

    private String timePeriod;

    private int hosptialTimeFlag;// （1.上午，2.下午，3.全天）

    // 自定义添加字段
    private int usedFlag;// （（0.被禁用，1.已启用））

    /**
     * selectState has no listed values. An unset state reads 0, the same number usedFlag uses for
     * disabled.
     */
    private int selectState;

    public int getNurseId() {
        return nurseId;
    }

    public void setNurseId(int nurseId) {
        this.nurseId = nurseId;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public int getTimePeriodId() {
        return timePeriodId;
    }

    public void setTimePeriodId(int timePeriodId) {
        this.timePeriodId = timePeriodId;
    }

    public int getHosptialTimeFlag() {
        return hosptialTimeFlag;
    }

    public void setHosptialTimeFlag(int hosptialTimeFlag) {
        this.hosptialTimeFlag = hosptialTimeFlag;
    }

    public int getWeekDayId() {
        return weekDayId;
    }

    public void setWeekDayId(int weekDayId) {
        this.weekDayId = weekDayId;
    }

    public int getUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(int usedFlag) {
        this.usedFlag = usedFlag;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

}
