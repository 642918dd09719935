/*
 * One day within a guidance stage: daysDelta is an int offset, and items lists that day's
 * GuidanceItemVO entries.
 */
package com.jallara.recovery.android.entity.guide;

import java.io.Serializable;
import java.util.List;

/**
 * 阶段中的一天
 * */
public class GuidanceStageDayVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No range is enforced, so zero and negative values are stored as given.
     */
    private int daysDelta;

    private List<GuidanceItemVO> items;

    public int getDaysDelta() {
        return daysDelta;
    }

    public void setDaysDelta(int daysDelta) {
        this.daysDelta = daysDelta;
    }

    public List<GuidanceItemVO> getItems() {
        return items;
    }

    public void setItems(List<GuidanceItemVO> items) {
        this.items = items;
    }

}
