/*
 * Six states a patient can be in during nursing, from monitoring through discharge, transfer or
 * death, each with a final display label.
 */
package com.jallara.recovery.vo.enums;

public enum PatientNursingStatus {
    MONITORING("监测中"),
    NURSING("护理中"),
    DISCHARGED("已出院"),
    HOSPITAL_TRANSFERRED("转院"),
    DEPT_TRANSFERRED("转科室"),
    DEAD("死亡");

    private final String name;

    private PatientNursingStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
