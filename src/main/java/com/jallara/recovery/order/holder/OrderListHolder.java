/*
 * Plain holder for the seven widgets of one order list row: one RoundImageView and six TextViews.
 * The constructor stores each argument in the field of the same role. Each getter and setter pair
 * reads or replaces one reference with no checks, so any of them may be null.
 */
package com.jallara.recovery.order.holder;

import android.widget.TextView;

import com.jallara.recovery.android.views.RoundImageView;

public class OrderListHolder {

	private RoundImageView nurseIV;
	private TextView productNameTV;
	private TextView productStatusTV;
	private TextView buyTimesTV;
	private TextView remainTimesTV;
	private TextView timeTV;
	private TextView serviceManText;
	/**
	 * Argument order matters: the six TextViews share a type, so swapping two at a call site still
	 * compiles but fills the wrong fields.
	 */
	public OrderListHolder(RoundImageView nurseIV, TextView productNameTV,
			TextView productStatusTV, TextView buyTimesTV,
			TextView remainTimesTV, TextView timeTV, TextView serviceManText) {
		super();
		this.nurseIV = nurseIV;
		this.productNameTV = productNameTV;
		this.productStatusTV = productStatusTV;
		this.buyTimesTV = buyTimesTV;
		this.remainTimesTV = remainTimesTV;
		this.timeTV = timeTV;
		this.serviceManText = serviceManText;
	}
	public RoundImageView getNurseIV() {
		return nurseIV;
	}
	public void setNurseIV(RoundImageView nurseIV) {
		this.nurseIV = nurseIV;
	}
	public TextView getProductNameTV() {
		return productNameTV;
	}
	public void setProductNameTV(TextView productNameTV) {
		this.productNameTV = productNameTV;
	}
	public TextView getProductStatusTV() {
		return productStatusTV;
	}
	public void setProductStatusTV(TextView productStatusTV) {
		this.productStatusTV = productStatusTV;
	}
	public TextView getBuyTimesTV() {
		return buyTimesTV;
	}
	public void setBuyTimesTV(TextView buyTimesTV) {
		this.buyTimesTV = buyTimesTV;
	}
	public TextView getRemainTimesTV() {
		return remainTimesTV;
	}
	public void setRemainTimesTV(TextView remainTimesTV) {
		this.remainTimesTV = remainTimesTV;
	}
	public TextView getTimeTV() {
		return timeTV;
	}
	public void setTimeTV(TextView timeTV) {
		this.timeTV = timeTV;
	}
	public TextView getServiceManText() {
		return serviceManText;
	}
	public void setServiceManText(TextView serviceManText) {
		this.serviceManText = serviceManText;
	}
}
