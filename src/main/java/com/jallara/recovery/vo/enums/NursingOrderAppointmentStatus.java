/*
 * Two appointment states, each holding a label set once in the constructor and read back through
 * getName.
 */
package com.jallara.recovery.vo.enums;

public enum NursingOrderAppointmentStatus {

    APPOINTED("已预约"),
    COMPLETED("已完成");

    private String name;

    NursingOrderAppointmentStatus(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
