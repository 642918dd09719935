/*
 * Holds one hospital's id, name, introduction, address and an image reference, all plain fields
 * with getters and setters.
 */
package com.jallara.recovery.android.entity;

/**
 * 医院实体类
 * */
public class HospitalEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set.
     */
    private int id;

    private String name;

    /**
     * Free text; no length limit is applied here.
     */
    private String intro;

    private String address;

    /**
     * A text reference to an image, not image data; null until set.
     */
    private String hospitalImage;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHospitalImage() {
        return hospitalImage;
    }

    public void setHospitalImage(String hospitalImage) {
        this.hospitalImage = hospitalImage;
    }

}
