/*
 * Bean for one row of a nurse list. It holds the nurse's identity and avatar, job title and
 * hospital, and the specialties as one preformatted string. It also holds the total order count,
 * the distance, the average rating and the bookable service times as a list of
 * HomeNurseServiceTimeVO. Every field is stored and returned as given, with no checks or
 * conversion.
 */
package com.jallara.recovery.vo.local;

import java.util.List;

/**
 * 护理师列表项
 */
public class NurseInfoVO {

	private long id;
	private String name;
	private String avatarFileId;// 头像file Id
	private String jobTitle;
	private String hospitalName;
	/**
	 * The categories arrive already joined into one string, and nothing here splits them.
	 */
	private String categoryNameArrStr;// 擅长类别
	private int orderCount;// 总接单量
	/**
	 * Whole meters as an int, so a value such as 1234.6 m must be rounded or truncated before it
	 * can be set.
	 */
	private int distance;// 距离（米）
	private float avgRatingGeneral;
	/**
	 * Null until set. The getter returns the stored list itself, so changes made through it show
	 * in this object.
	 */
	private List<HomeNurseServiceTimeVO> nurseSeviceTimeList;// 可预约时间

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getCategoryNameArrStr() {
		return categoryNameArrStr;
	}

	public void setCategoryNameArrStr(String categoryNameArrStr) {
		this.categoryNameArrStr = categoryNameArrStr;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public float getAvgRatingGeneral() {
		return avgRatingGeneral;
	}

	public void setAvgRatingGeneral(float avgRatingGeneral) {
		this.avgRatingGeneral = avgRatingGeneral;
	}

	public List<HomeNurseServiceTimeVO> getNurseSeviceTimeList() {
		return nurseSeviceTimeList;
	}

	public void setNurseSeviceTimeList(List<HomeNurseServiceTimeVO> nurseSeviceTimeList) {
		this.nurseSeviceTimeList = nurseSeviceTimeList;
	}
}
