/*
 * Holds one service notice as a title and a content text, both null until set.
 */
package com.jallara.recovery.android.entity;

/**
 * 服务须知实体类
 * */
public class BookEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String noticeTitle;

    /**
     * Held as given; no trimming or length limit applies.
     */
    private String noticeContent;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

}
