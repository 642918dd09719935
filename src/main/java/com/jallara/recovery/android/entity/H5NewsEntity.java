/*
 * Holds one news item, or a wrapper whose content list holds further news items of the same type.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * H5资讯实体类
 * */
public class H5NewsEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; entries are H5NewsEntity objects, so one class serves both the page and its
     * items.
     */
    private List<H5NewsEntity> content;

    private int newsId;

    private String title;

    /**
     * A long timestamp; DateBiz.longToString turns a millisecond value into text with a given
     * pattern.
     */
    private long createTime;

    private int ctr;

    private String profile;

    /**
     * Kept as one string; the class does not split or parse it.
     */
    private String flags;

    public List<H5NewsEntity> getContent() {
        return content;
    }

    public void setContent(List<H5NewsEntity> content) {
        this.content = content;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCtr() {
        return ctr;
    }

    public void setCtr(int ctr) {
        this.ctr = ctr;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

}
