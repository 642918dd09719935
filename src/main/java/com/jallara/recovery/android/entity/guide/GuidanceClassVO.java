/*
 * The top of the guidance course tree. A course with a long id and a name holds stages, each stage
 * holds days, and each day holds items. It is the only level that extends ServerJson, so it also
 * carries the response status.
 */
package com.jallara.recovery.android.entity.guide;

import com.jallara.recovery.android.entity.ServerJson;
import java.util.List;

/**
 * 指导课程
 * */
public class GuidanceClassVO extends ServerJson {

    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    private List<GuidanceStageVO> stages;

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

    public List<GuidanceStageVO> getStages() {
        return stages;
    }

    public void setStages(List<GuidanceStageVO> stages) {
        this.stages = stages;
    }

}
