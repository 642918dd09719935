/*
 * Holds five strings for one trade (order info, description, fee, subject and a signature), each
 * with a plain getter and setter; it implements Serializable itself instead of extending BaseVO.
 */
package com.jallara.recovery.vo.http.pay;

import java.io.Serializable;

public class AlipayGetSummaryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_info;
	private String trade_description;
	/**
	 * The fee is a String, so parsing or formatting the amount is left to callers.
	 */
	private String trade_fee;
	private String subject;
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
