/*
 * Describes one slot in a service area: its index, the id of the service shown there, the full
 * ServiceType object and a note.
 */
package com.jallara.recovery.android.entity;

/**
 * 首页服务专区实体类
 * */
public class BannerEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Plain int with no range check; 0 when unset.
     */
    private int serviceIndex;

    /**
     * Defaults to 0 until set.
     */
    private int serviceId;

    /**
     * A whole object, null until set.
     */
    private ServiceType serviceType;

    private String serviceNote;

    public int getServiceIndex() {
        return serviceIndex;
    }

    public void setServiceIndex(int serviceIndex) {
        this.serviceIndex = serviceIndex;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceNote() {
        return serviceNote;
    }

    public void setServiceNote(String serviceNote) {
        this.serviceNote = serviceNote;
    }

}
