/*
 * Pairs one AddressListEntity contact with one ServiceType; both are null until set.
 */
package com.jallara.recovery.android.entity;

/**
 * 订单确认信息实体类
 * */
public class OrderDetail2Entity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * The full contact record, including its coordinates, not just an id.
     */
    private AddressListEntity patientContact;

    /**
     * Same ServiceType type that BannerEntity and OrderEntity hold.
     */
    private ServiceType serviceType;

    public AddressListEntity getPatientContact() {
        return patientContact;
    }

    public void setPatientContact(AddressListEntity patientContact) {
        this.patientContact = patientContact;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

}
