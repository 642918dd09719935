/*
 * A stage of a guidance course, with a long id, a name, a settingDate and a list of
 * GuidanceStageDayVO days. settingDate is kept as a String, so any date parsing, or adding
 * daysDelta to it, falls to the caller.
 */
package com.jallara.recovery.android.entity.guide;

import java.io.Serializable;
import java.util.List;

/**
 * 指导课程阶段
 * */
public class GuidanceStageVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    private String settingDate;

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<GuidanceStageDayVO> stageDays;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSettingDate() {
        return settingDate;
    }

    public void setSettingDate(String settingDate) {
        this.settingDate = settingDate;
    }

    public List<GuidanceStageDayVO> getStageDays() {
        return stageDays;
    }

    public void setStageDays(List<GuidanceStageDayVO> stageDays) {
        this.stageDays = stageDays;
    }

}
