/*
 * Holds one nurse rating and comment, or a page wrapper whose pageData list holds more of the same
 * type.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * 护士评价实体类
 * */
public class NurseCommentEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * Text, so formatting and leading zeros are kept as given.
     */
    private String mobile;

    /**
     * A float, so half ratings such as 4.5 fit; no range is enforced.
     */
    private float ratingGeneral;

    private String content;

    /**
     * Kept as text, unlike the long timestamps in other entities.
     */
    private String commentTime;

    /**
     * Null until set; each element may carry its own null pageData.
     */
    private List<NurseCommentEntity> pageData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getRatingGeneral() {
        return ratingGeneral;
    }

    public void setRatingGeneral(float ratingGeneral) {
        this.ratingGeneral = ratingGeneral;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public List<NurseCommentEntity> getPageData() {
        return pageData;
    }

    public void setPageData(List<NurseCommentEntity> pageData) {
        this.pageData = pageData;
    }

}
