package com.jallara.recovery.vo.local;

/**
 * 城市
 */
public class CityInfoVO {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
