/*
 * Bean for one review of a nurse: the review id, the reviewer's mobile, an overall rating, the
 * review text and the comment time, with no validation.
 */
package com.jallara.recovery.vo.local;

/**
 * 护理师的一条评价
 */
public class NurseCommentVO {

	private long id;
	private String mobile;// 评价人手机号
	/**
	 * A float, so fractional scores are kept; it reads 0 when never set.
	 */
	private float ratingGeneral;
	private String content;
	/**
	 * The time is kept as a preformatted string, and nothing here parses it.
	 */
	private String commentTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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
}
