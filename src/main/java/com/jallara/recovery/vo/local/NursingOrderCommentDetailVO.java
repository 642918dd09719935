/*
 * Holds one rating of a nursing order: four float scores and a free-text comment, keyed by an id.
 */
package com.jallara.recovery.vo.local;

import java.io.Serializable;

public class NursingOrderCommentDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long id; //护工ID
	/**
	 * Scores are floats with no range check here; an unset score reads 0, the same as a real zero.
	 */
	private float ratingGeneral; //综合评分
	private float ratingExpertise; //专业
	private float ratingAttitude; //服务态度
	private float ratingPunctuality; //服务准时性
	/**
	 * Stays null when no text was set.
	 */
	private String comment; //评论
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
	
}
