/*
 * Six nursing task kinds covering wound records and Norton and Braden risk assessments, each with
 * a final display label returned by getName.
 */
package com.jallara.recovery.vo.enums;

public enum NursingTaskType {
    WOUND_ADD_RECORD("新增伤口记录"),
    WOUND_NURSING_RECORD("伤口护理记录"),
    WOUND_ASSESS("伤口评估"),
    WOUND_HEALING_ASSESS("伤口愈合评估"),
    NORTON_RISK_ASSESS("Norton风险评估"),
    BRADEN_RISK_ASSESS("Braden风险评估");
    private final String name;
    private NursingTaskType(String name){
      this.name = name;
    }

    public String getName() {
        return name;
    }
}
