/*
 * Carries one review of an order: the order id, four separate float ratings and free text, each
 * behind a plain getter and setter.
 */
package com.jallara.recovery.android.entity;

/**
 * 评论实体类
 * */
public class CommentEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String orderId;

    /**
     * Unset ratings read as 0.0f, so a zero score and a missing score cannot be told apart from
     * this object alone.
     */
    private float ratingGeneral;

    private float ratingExpertise;

    private float ratingAttitude;

    private float ratingPunctuality;

    private String comment;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getRatingGeneral() {
        return ratingGeneral;
    }

    public void setRatingGeneral(float ratingGeneral) {
        this.ratingGeneral = ratingGeneral;
    }

    public float getRatingExpertise() {
        return ratingExpertise;
    }

    public void setRatingExpertise(float ratingExpertise) {
        this.ratingExpertise = ratingExpertise;
    }

    public float getRatingAttitude() {
        return ratingAttitude;
    }

    public void setRatingAttitude(float ratingAttitude) {
        this.ratingAttitude = ratingAttitude;
    }

    public float getRatingPunctuality() {
        return ratingPunctuality;
    }

    public void setRatingPunctuality(float ratingPunctuality) {
        this.ratingPunctuality = ratingPunctuality;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The text is stored exactly as given: null stays null, and no length or content check is
     * made.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

}
