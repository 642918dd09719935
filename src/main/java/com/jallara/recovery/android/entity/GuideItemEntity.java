/*
 * Holds one guide item as an image file id, a title and content text, each null until set.
 */
package com.jallara.recovery.android.entity;

/**
 * 指导项详情实体类
 * */
public class GuideItemEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * A text id only; no image data is held here.
     */
    private String picFileId;

    private String title;

    private String content;

    public String getPicFileId() {
        return picFileId;
    }

    public void setPicFileId(String picFileId) {
        this.picFileId = picFileId;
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

}
