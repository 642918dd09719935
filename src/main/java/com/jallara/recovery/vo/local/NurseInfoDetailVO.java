/*
 * Holds a nurse's profile for display: id and avatar file id, name, hospital, service radius and
 * area, order count, four average ratings with their total count, an introduction, and the list of
 * offered services with prices. Every member is a plain getter and setter without validation.
 */
package com.jallara.recovery.vo.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NurseInfoDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Numeric fields are primitives, so an instance that was never filled reports 0 for ids,
	 * counts and ratings instead of null.
	 */
	private long id;//护士id
	private String avatarFileId;//头像file Id
	private String name;
	private long hospitalId;//所属医院
	private String hospitalName;//所属医院名称
	private int serviceRadius;//服务半径
	private int orderCount;//总接单量
	/**
	 * The four averages are independent floats; nothing here derives the general score from the
	 * other three or checks their range.
	 */
	private float avgRatingGeneral;
	private float avgRatingExpertise;
	private float avgRatingAttitude;
	private float avgRatingPunctuality;
	private String intro;//个人介绍
	private String serviceArea;//服务范围
	/**
	 * Kept apart from orderCount; nothing here ties the two counts together.
	 */
	private int totalRatingCount;//总评价数量
	/**
	 * Starts as an empty ArrayList, so a fresh instance never returns null here. The getter hands
	 * out this list itself, so adding to the result changes this object, and the setter stores the
	 * given reference, null included.
	 */
	private List<NursingServiceConfigVO> nursingConfigs=new ArrayList<NursingServiceConfigVO>();//服务类型及价格列表 
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getAvatarFileId() {
		return avatarFileId;
	}
	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(long hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public int getServiceRadius() {
		return serviceRadius;
	}
	public void setServiceRadius(int serviceRadius) {
		this.serviceRadius = serviceRadius;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public float getAvgRatingGeneral() {
		return avgRatingGeneral;
	}
	public void setAvgRatingGeneral(float avgRatingGeneral) {
		this.avgRatingGeneral = avgRatingGeneral;
	}
	public float getAvgRatingExpertise() {
		return avgRatingExpertise;
	}
	public void setAvgRatingExpertise(float avgRatingExpertise) {
		this.avgRatingExpertise = avgRatingExpertise;
	}
	public float getAvgRatingAttitude() {
		return avgRatingAttitude;
	}
	public void setAvgRatingAttitude(float avgRatingAttitude) {
		this.avgRatingAttitude = avgRatingAttitude;
	}
	public float getAvgRatingPunctuality() {
		return avgRatingPunctuality;
	}
	public void setAvgRatingPunctuality(float avgRatingPunctuality) {
		this.avgRatingPunctuality = avgRatingPunctuality;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getServiceArea() {
		return serviceArea;
	}
	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}
	public int getTotalRatingCount() {
		return totalRatingCount;
	}
	public void setTotalRatingCount(int totalRatingCount) {
		this.totalRatingCount = totalRatingCount;
	}
	public List<NursingServiceConfigVO> getNursingConfigs() {
		return nursingConfigs;
	}
	public void setNursingConfigs(List<NursingServiceConfigVO> nursingConfigs) {
		this.nursingConfigs = nursingConfigs;
	}
	
	
	
}
