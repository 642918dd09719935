/*
 * Serializable bean for one service address. It holds the contact person, sex as SexType, phone,
 * street address, latitude and longitude, and a YesNoType flag that marks the default entry. The
 * fields are stored and returned as given, with no validation.
 */
package com.jallara.recovery.vo.local;

import com.jallara.recovery.vo.enums.SexType;
import com.jallara.recovery.vo.enums.YesNoType;
import java.io.Serializable;

/**
 * 服务地址（患者联系人）
 */
public class PatientContactVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;// 服务人
	private SexType sex;
	private String phone;
	private String address;
	/**
	 * Coordinates are primitive doubles, so an unset location reads as 0.0 rather than null, and
	 * these fields alone cannot tell unset from a real zero.
	 */
	private double geoLat;
	private double geoLng;
	/**
	 * An enum rather than a boolean, so it stays null until set.
	 */
	private YesNoType isDefault;// 是否默认地址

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

	public SexType getSex() {
		return sex;
	}

	public void setSex(SexType sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getGeoLat() {
		return geoLat;
	}

	public void setGeoLat(double geoLat) {
		this.geoLat = geoLat;
	}

	public double getGeoLng() {
		return geoLng;
	}

	public void setGeoLng(double geoLng) {
		this.geoLng = geoLng;
	}

	public YesNoType getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(YesNoType isDefault) {
		this.isDefault = isDefault;
	}
}
