/*
 * Days numbered Monday 1 to Sunday 7, each with a label; the static getWeekDay maps a number back
 * to its day.
 */
package com.jallara.recovery.vo.enums;

public enum WeekDay {
    Monday(1,"星期一"), Tuesday(2,"星期二"), Wednesday(3,"星期三"), Thursday(4,"周四"),
    Friday(5,"周五"), Saturday(6,"周六"), Sunday(7,"周日");


    private int value;
    private String weekDay;

    private WeekDay(int value,String weekday){
        this.value = value;
        this.weekDay=weekday;
    }

    public int getValue() {
        return value;
    }
    
    public String getWeekDay() {
		return weekDay;
	}

    /**
     * Numbers outside 1 to 7, such as 0, return null, so callers must check the result.
     */
    public static WeekDay getWeekDay(int value){
        for(WeekDay weekDay : WeekDay.values()){
            if(value == weekDay.value){
                return weekDay;
            }
        }
        return null;
    }
}
