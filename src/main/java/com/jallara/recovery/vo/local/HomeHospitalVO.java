/*
 * Bean holding only a hospital name, which is null until setName is called.
 */
package com.jallara.recovery.vo.local;

/**
 * 医院
 */
public class HomeHospitalVO {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
