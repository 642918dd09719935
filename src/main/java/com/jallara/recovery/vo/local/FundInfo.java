/*
 * Carries payment details for one trade record: the third-party serial number, partner id and
 * signature, the booked trade serial number and the payment platform address, each behind a plain
 * getter and setter.
 */
package com.jallara.recovery.vo.local;

public class FundInfo {
	private String fmSerialNo;// 第三方流水号
	private String partnerId;// 第三方商户中心ID
	private String partnerSign;// 第三方签名
	/**
	 * A primitive long, so an unfilled instance reports 0 rather than null.
	 */
	private long tradeRecordId;
	
	
	public long getTradeRecordId() {
		return tradeRecordId;
	}

	public void setTradeRecordId(long tradeRecordId) {
		this.tradeRecordId = tradeRecordId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPartnerSign() {
		return partnerSign;
	}

	public void setPartnerSign(String partnerSign) {
		this.partnerSign = partnerSign;
	}

	public String getBusinessSerialNo() {
		return businessSerialNo;
	}

	public void setBusinessSerialNo(String businessSerialNo) {
		this.businessSerialNo = businessSerialNo;
	}

	public String getFmSerialNo() {
		return fmSerialNo;
	}

	public void setFmSerialNo(String fmSerialNo) {
		this.fmSerialNo = fmSerialNo;
	}

	/**
	 * Declared after the accessors above; field order in a class body does not affect them.
	 */
	private String businessSerialNo;// 预约的交易流水号
	private String payPlatformUrl;// 支付平台访问路径

	public String getPayPlatformUrl() {
		return payPlatformUrl;
	}

	public void setPayPlatformUrl(String payPlatformUrl) {
		this.payPlatformUrl = payPlatformUrl;
	}
}
