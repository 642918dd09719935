/*
 * Pairs a news id and title with an image id string, all set through plain setters.
 */
package com.jallara.recovery.android.entity;

/**
 * 首页轮播图实体类
 * */
public class NewsEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set; nothing here checks it against H5NewsEntity's newsId.
     */
    private int newsId;

    private String title;

    /**
     * A text id only, no image data.
     */
    private String imageId;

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

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

}
