/*
 * Holds a city's id and name.
 */
package com.jallara.recovery.android.entity;

/**
 * 城市实体类
 * */
public class CityEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set; the class does not reserve 0.
     */
    private int id;

    /**
     * Null until set.
     */
    private String cityName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

}
