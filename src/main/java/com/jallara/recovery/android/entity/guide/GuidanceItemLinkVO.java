/*
 * The leaf of the guidance tree: a link attached to a GuidanceItemVO, identified by a long id and
 * labelled by its title.
 */
package com.jallara.recovery.android.entity.guide;

import java.io.Serializable;

/**
 * 指导项链接
 * */
public class GuidanceItemLinkVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
