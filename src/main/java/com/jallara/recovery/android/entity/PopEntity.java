/*
 * A serializable id and name pair for one choice in a pop-up. The no-argument constructor leaves
 * id at 0 and name null, and the two-argument constructor sets both at once.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;

/**
 * 弹出选择项实体类
 * */
public class PopEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    public PopEntity() {
    }

    public PopEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

}
