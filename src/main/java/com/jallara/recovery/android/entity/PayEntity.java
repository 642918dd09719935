/*
 * Collects the values a payment step passes around as a serializable bean with plain accessors.
 * These are a trade record id, a partner id and sign, two serial numbers and a payment platform
 * URL.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;

/**
 * 支付公共实体类
 * 
 */
public class PayEntity extends ServerJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int record id that reads 0 when unset, so a missing id looks the same as id 0.
     */
    private int tradeRecordId;

    private String partnerId;

    /**
     * The sign is held as an opaque String; nothing here creates or verifies it.
     */
    private String partnerSign;

    private String businessSerialNo;

    private String fmSerialNo;

    /**
     * The URL is stored as given with no format check and is null until set.
     */
    private String payPlatformUrl;

    public int getTradeRecordId() {
        return tradeRecordId;
    }

    public void setTradeRecordId(int tradeRecordId) {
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

    public String getPayPlatformUrl() {
        return payPlatformUrl;
    }

    public void setPayPlatformUrl(String payPlatformUrl) {
        this.payPlatformUrl = payPlatformUrl;
    }

}
