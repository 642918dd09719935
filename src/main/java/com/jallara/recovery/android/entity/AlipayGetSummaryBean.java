/*
 * Holds the five text fields of an Alipay order summary as a serializable bean. Each field has one
 * plain getter and setter, with no checks and no derived values.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;

/**
 * 支付宝订单摘要类
 * 
 */
public class AlipayGetSummaryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 订单信息
	private String order_info;
	// 订单描述
	private String trade_description;
	// 金额
	private String trade_fee;
	// 订单标题
	private String subject;
	// 第三方标识
	private String third_pary_sign;

	public String getOrder_info() {
		return order_info;
	}

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public String getTrade_description() {
		return trade_description;
	}

	public void setTrade_description(String trade_description) {
		this.trade_description = trade_description;
	}

	/**
	 * The amount is kept as a String, so any number formatting or parsing happens outside this
	 * class. It returns null until set.
	 */
	public String getTrade_fee() {
		return trade_fee;
	}

	public void setTrade_fee(String trade_fee) {
		this.trade_fee = trade_fee;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getThird_pary_sign() {
		return third_pary_sign;
	}

	public void setThird_pary_sign(String third_pary_sign) {
		this.third_pary_sign = third_pary_sign;
	}

}
