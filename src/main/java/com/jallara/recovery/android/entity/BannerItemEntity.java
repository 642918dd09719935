/*
 * Holds one service offered in a service area: name, a price range as two BigDecimal bounds,
 * purchase count, image reference, description and integer time and mode codes.
 */
package com.jallara.recovery.android.entity;

import java.math.BigDecimal;

/**
 * 专区服务项实体类
 * */
public class BannerItemEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String serviceName;

    /**
     * BigDecimal keeps prices exact in decimal, avoiding float rounding such as 0.1 + 0.2; null
     * until set.
     */
    private BigDecimal priceMin;

    /**
     * Nothing here checks that the maximum is at least the minimum; when both are equal the range
     * is one price.
     */
    private BigDecimal priceMax;

    /**
     * 0 until set.
     */
    private int buyCount;

    private String serviceImage;

    private String serviceDescription;

    /**
     * Integer with no unit fixed by this class.
     */
    private int serviceTime;

    /**
     * Integer code; values are not checked here.
     */
    private int serviceMode;

    /**
     * A String here, unlike the ServiceType object in other entities, so it holds only text.
     */
    private String serviceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public BigDecimal getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(BigDecimal priceMin) {
        this.priceMin = priceMin;
    }

    public BigDecimal getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(BigDecimal priceMax) {
        this.priceMax = priceMax;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

}
