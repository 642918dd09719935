/*
 * Holds one notice, or a wrapper whose result list holds notices of the same type; each notice has
 * an id, title, content, add time, integer status and type codes and a source id.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * 通知消息实体类
 * */
public class NoticeEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String messageTitle;

    private String messageContent;

    /**
     * A long timestamp, 0 until set.
     */
    private long addDate;

    /**
     * Integer code with no values defined or checked in this class.
     */
    private int messageStatus;

    private int messageType;

    /**
     * Kept as text even though other ids here are ints, so it may hold non-numeric ids.
     */
    private String sourceId;

    /**
     * Null until set; callers must check for null before iterating.
     */
    private List<NoticeEntity> result;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public List<NoticeEntity> getResult() {
        return result;
    }

    public void setResult(List<NoticeEntity> result) {
        this.result = result;
    }

}
