/*
 * Holds one patient-nurse message: its text and reply text, ids for the message, nurse and
 * patient, an avatar file id, a mobile number, and creation and reply times.
 */
package com.jallara.recovery.vo.local;

public class NurseMessageVO{
	/**
	 * Ids are floats, which hold every whole number exactly only up to 16,777,216.
	 */
	private float id;
	private String avatarFileId;
	private String mobile ;
	private float nurseId;
	private float patientId;
	private String messageContent;
	private String replyContent;
	/**
	 * Both times are floats with no unit set here; an unset time, such as a reply time before any
	 * reply is stored, reads as 0.
	 */
	private float createTime;//创建时间
	private float replyTime;
	
	public float getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(float replyTime) {
		this.replyTime = replyTime;
	}
	
	public float getCreateTime() {
		return createTime;
	}
	public void setCreateTime(float createTime) {
		this.createTime = createTime;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public float getPatientId() {
		return patientId;
	}
	public void setPatientId(float patientId) {
		this.patientId = patientId;
	}
	public float getNurseId() {
		return nurseId;
	}
	public void setNurseId(float nurseId) {
		this.nurseId = nurseId;
	}
	public float getId() {
		return id;
	}
	public void setId(float id) {
		this.id = id;
	}
	
	public String getAvatarFileId() {
		return avatarFileId;
	}
	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
}
