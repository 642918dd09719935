/*
 * One guidance entry inside a stage day, with a type string, a title, content text and a list of
 * GuidanceItemLinkVO links. It is Serializable, like every level below GuidanceClassVO.
 */
package com.jallara.recovery.android.entity.guide;

import java.io.Serializable;
import java.util.List;

/**
 * 指导项
 * */
public class GuidanceItemVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String title;

    private String content;

    /**
     * The accessors are getItemlinks and setItemlinks, with a lowercase l, matching the field
     * name.
     */
    private List<GuidanceItemLinkVO> itemlinks;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<GuidanceItemLinkVO> getItemlinks() {
        return itemlinks;
    }

    public void setItemlinks(List<GuidanceItemLinkVO> itemlinks) {
        this.itemlinks = itemlinks;
    }

}
