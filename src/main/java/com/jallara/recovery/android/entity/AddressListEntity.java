/*
 * Plain data holder for a contact address: name, phone, address text, personal details and a
 * latitude/longitude pair, each read and written through a getter and setter.
 */
package com.jallara.recovery.android.entity;

/**
 * 服务地址（联系人）实体类
 * */
public class AddressListEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set.
     */
    private int id;

    private String name;

    private String phone;

    private String address;

    /**
     * This is a text flag, not a boolean, so callers compare its string value.
     */
    private String isDefault;

    /**
     * Stored as text; this class puts no limit on its values.
     */
    private String sex;

    /**
     * Kept as text; no date parsing happens here.
     */
    private String birthday;

    /**
     * Defaults to 0.0 when never set, so 0.0 cannot tell an unknown position from a real
     * coordinate.
     */
    private double geoLat;

    private double geoLng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public double getGeoLat() {
        return geoLat;
    }

    public void setGeoLat(double geoLat) {
        this.geoLat = geoLat;
    }

    public double getGeoLng() {
        return geoLng;
    }

    public void setGeoLng(double geoLng) {
        this.geoLng = geoLng;
    }

}
