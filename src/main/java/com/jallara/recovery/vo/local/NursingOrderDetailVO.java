/*
 * Bean for the order detail screen. It holds the order status both as the NursingOrderStatus enum
 * and as a display name. It also holds the nursing type, the nurse and patient names, the
 * purchased and remaining visit counts, and the amount due. The rest are the next visit's date and
 * time period, the completion time, the patient note and up to three image references. Dates and
 * times are plain strings. Nothing here keeps orderStatus and orderStatusName in step, so a caller
 * that changes one must also set the other.
 */
package com.jallara.recovery.vo.local;

import com.jallara.recovery.vo.enums.NursingOrderStatus;

import java.math.BigDecimal;

/**
 * 订单详情
 */
public class NursingOrderDetailVO {
	private NursingOrderStatus orderStatus;// 订单状态
	private String orderStatusName;// 状态名称
	private String nursingTypeName;// 护理类型名称
	private String nurseName;// 护士姓名
	private String patientName;// 服务人姓名
	/**
	 * Integer rather than int, so null can mean the count was not supplied. Unboxing a null into
	 * an int throws NullPointerException.
	 */
	private Integer apptTotal;// 购买次数
	private Integer apptRemaining;// 剩余次数
	/**
	 * BigDecimal keeps the exact decimal amount, avoiding float or double rounding.
	 */
	private BigDecimal amountDue;// 总费用
	private String apptDate;// 下次服务日期
	private String timePeriod;// 下次服务时间段
	private String completeTime;// 完成护理时间
	private String patientNote;// 服务备注
	/**
	 * Three separate fields rather than a list, so at most three images are held; any of them may
	 * be null.
	 */
	private String image1;// 服务图片1
	private String image2;// 服务图片2
	private String image3;// 服务图片3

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

	public String getNursingTypeName() {
		return nursingTypeName;
	}

	public void setNursingTypeName(String nursingTypeName) {
		this.nursingTypeName = nursingTypeName;
	}

	public String getNurseName() {
		return nurseName;
	}

	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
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

	public BigDecimal getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(BigDecimal amountDue) {
		this.amountDue = amountDue;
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

	public String getPatientNote() {
		return patientNote;
	}

	public void setPatientNote(String patientNote) {
		this.patientNote = patientNote;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}
}
