/*
 * A service-type option with an int id and a serviceName string, plus the status fields inherited
 * from ServerJson; it has no logic beyond plain accessors.
 */
package com.jallara.recovery.android.entity;

/**
 * 服务类型实体类
 * */
public class ServiceEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String serviceName;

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

}
