/*
 * Single-field bean holding a category id as a long, which reads 0 until set.
 */
package com.jallara.recovery.vo.local;

/**
 * 护理门诊类别
 */
public class queryNurseClinicVO {

	private long categoryId;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
}
