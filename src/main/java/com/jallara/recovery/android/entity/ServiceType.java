/*
 * A nursing service record that extends ServerJson, so it carries the server's status fields
 * alongside its own description of one service. That description covers id, mode, name,
 * description, price, icon, type, buy count, time, suitable people, attention notes and an enabled
 * value. Every field is set and read through plain accessors, with no checks and no defaults
 * beyond Java's own.
 */
package com.jallara.recovery.android.entity;

import java.math.BigDecimal;

/**
 * 护理服务实体类
 * */
public class ServiceType extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private int serviceMode;

    private String serviceName;

    private String serviceDescription;

    /**
     * BigDecimal keeps the price exact in decimal. It starts null, and BigDecimal.equals also
     * compares scale, so 1.0 and 1.00 are not equal; use compareTo when comparing amounts.
     */
    private BigDecimal price;

    private String serviceIcon;

    /**
     * A String, unlike serviceMode, which is an int; the two fields are independent and nothing
     * here links them.
     */
    private String serviceType;

    private int buyCount;

    /**
     * A plain int with no unit fixed by this class; callers decide how to read it.
     */
    private int serviceTime;

    private String suitablePeople;

    private String attention;

    /**
     * Held as text, not as a boolean, so callers must compare the string value.
     */
    private String isEnabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getSuitablePeople() {
        return suitablePeople;
    }

    public void setSuitablePeople(String suitablePeople) {
        this.suitablePeople = suitablePeople;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

}
