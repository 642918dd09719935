/*
 * A questionnaire record that extends ServerJson. One object therefore carries the server's
 * success and error status together with the questionnaire's name, type, isOver value, feedback,
 * two ids and a URL string.
 */
package com.jallara.recovery.android.entity;

/**
 * 问卷实体类
 * */
public class QuestionEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String name;

    private int type;

    /**
     * Kept as an int, not a boolean; the setter stores any value unchanged, so which numbers mean
     * finished is left to callers.
     */
    private int isOver;

    private String feedback;

    private int questionId;

    private int qriId;

    private String qHttpUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQriId() {
        return qriId;
    }

    public void setQriId(int qriId) {
        this.qriId = qriId;
    }

    /**
     * The accessors are spelled getqHttpUrl and setqHttpUrl, with a lowercase q, and any code
     * calling them by name must use that exact spelling.
     */
    public String getqHttpUrl() {
        return qHttpUrl;
    }

    public void setqHttpUrl(String qHttpUrl) {
        this.qHttpUrl = qHttpUrl;
    }

}
