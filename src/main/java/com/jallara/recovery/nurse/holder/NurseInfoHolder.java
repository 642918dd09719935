/*
 * Holds five TextView references and one RoundImageView passed to its constructor, and returns or
 * replaces them through matching getters and setters with no other logic. The fields have package
 * access, so other classes in this package can read or assign them directly without the accessors.
 */
package com.jallara.recovery.nurse.holder;

import android.widget.TextView;

import com.jallara.recovery.android.views.RoundImageView;

public class NurseInfoHolder {
	/**
	 * There are no null checks: a null passed to the constructor or to a setter is stored and
	 * later returned as is.
	 */
	TextView nurseNameText;
	TextView orderAmountText;
	TextView hsptText;
	TextView distanceText;
	TextView pointText;
	RoundImageView dctImg;
	public NurseInfoHolder(TextView nurseNameText, TextView orderAmountText,
			TextView hsptText, TextView distanceText, TextView pointText,
			RoundImageView dctImg) {
		super();
		this.nurseNameText = nurseNameText;
		this.orderAmountText = orderAmountText;
		this.hsptText = hsptText;
		this.distanceText = distanceText;
		this.pointText = pointText;
		this.dctImg = dctImg;
	}
	public TextView getNurseNameText() {
		return nurseNameText;
	}
	public void setNurseNameText(TextView nurseNameText) {
		this.nurseNameText = nurseNameText;
	}
	public TextView getOrderAmountText() {
		return orderAmountText;
	}
	public void setOrderAmountText(TextView orderAmountText) {
		this.orderAmountText = orderAmountText;
	}
	public TextView getHsptText() {
		return hsptText;
	}
	public void setHsptText(TextView hsptText) {
		this.hsptText = hsptText;
	}
	public TextView getDistanceText() {
		return distanceText;
	}
	public void setDistanceText(TextView distanceText) {
		this.distanceText = distanceText;
	}
	public TextView getPointText() {
		return pointText;
	}
	public void setPointText(TextView pointText) {
		this.pointText = pointText;
	}
	public RoundImageView getDctImg() {
		return dctImg;
	}
	public void setDctImg(RoundImageView dctImg) {
		this.dctImg = dctImg;
	}


}
