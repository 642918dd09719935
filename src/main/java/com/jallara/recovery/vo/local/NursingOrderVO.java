/*
 * Describes a nursing order for a listing: order id, nurse avatar, nursing type and status with
 * display names, patient name, appointment counts and one appointment's date, period and
 * completion time. fastjson's JSONField(serialize=false) keeps nurseId, nursingType and apptId out
 * of JSON output, so only the other fields can appear in it.
 */
package com.jallara.recovery.vo.local;

import com.alibaba.fastjson.annotation.JSONField;
import com.jallara.recovery.vo.enums.NursingOrderStatus;
import com.jallara.recovery.vo.enums.NursingType;

public class NursingOrderVO { 
	private String id;
	/**
	 * Hidden only from serialized output; the public getter and setter still let server code read
	 * and set it, and this annotation does not turn off reading it from JSON.
	 */
	@JSONField(serialize=false)
	private Long nurseId;
	private String nurseAvatarFileId;
	/**
	 * Only nursingTypeName reaches the JSON; nothing here derives it from the enum, so callers set
	 * both.
	 */
	@JSONField(serialize=false)
	private NursingType nursingType;
	private String nursingTypeName;
	/**
	 * Unlike nursingType, the status enum is serialized, next to its separately set display name.
	 */
	private NursingOrderStatus orderStatus;
	private String orderStatusName;
	private String patientName;
	
	/**
	 * Boxed Integers, so the counts can be null; nothing checks that the remaining count stays
	 * within the total.
	 */
	private Integer apptTotal;
	private Integer apptRemaining;
	@JSONField(serialize=false)
	private Long apptId;
	private String apptDate;
	private String timePeriod;
	private String completeTime;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public Long getNurseId() {
		return nurseId;
	}
	public void setNurseId(Long nurseId) {
		this.nurseId = nurseId;
	}
	public String getNurseAvatarFileId() {
		return nurseAvatarFileId;
	}
	public void setNurseAvatarFileId(String nurseAvatarFileId) {
		this.nurseAvatarFileId = nurseAvatarFileId;
	}
	public NursingType getNursingType() {
		return nursingType;
	}
	public void setNursingType(NursingType nursingType) {
		this.nursingType = nursingType;
	}
	public String getNursingTypeName() {
		return nursingTypeName;
	}
	public void setNursingTypeName(String nursingTypeName) {
		this.nursingTypeName = nursingTypeName;
	}
	public NursingOrderStatus getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(NursingOrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderStatusName() {
		return orderStatusName;
	}
	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public Integer getApptTotal() {
		return apptTotal;
	}
	public void setApptTotal(Integer apptTotal) {
		this.apptTotal = apptTotal;
	}
	public Integer getApptRemaining() {
		return apptRemaining;
	}
	public void setApptRemaining(Integer apptRemaining) {
		this.apptRemaining = apptRemaining;
	}
	public Long getApptId() {
		return apptId;
	}
	public void setApptId(Long apptId) {
		this.apptId = apptId;
	}
	public String getApptDate() {
		return apptDate;
	}
	public void setApptDate(String apptDate) {
		this.apptDate = apptDate;
	}
	public String getTimePeriod() {
		return timePeriod;
	}
	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
}
