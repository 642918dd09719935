/*
 * Holds one left message with its reply: the sender's mobile number, message text, reply text,
 * reply time and an avatar file id.
 */
package com.jallara.recovery.android.entity;

/**
 * 护士留言实体类
 * */
public class MessageEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so leading zeros and a plus sign survive.
     */
    private String mobile;

    private String messageContent;

    /**
     * Null until set.
     */
    private String replyContent;

    /**
     * A long that stays 0 until set, so 0 may also mean no reply time was given.
     */
    private long replyTime;

    private String avatarFileId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

}
