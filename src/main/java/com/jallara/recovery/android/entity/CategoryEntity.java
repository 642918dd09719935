/*
 * Holds one category's id, name and image reference, plus one class-wide map that lets code look a
 * category up by id.
 */
package com.jallara.recovery.android.entity;

import java.util.Map;

/**
 * 科室实体类
 * */
public class CategoryEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    private String imageId;

    /** 科室缓存 id → 科室，未加载时为null */
    private static Map<Integer, CategoryEntity> map;

    /**
     * Leaves every field at its default: id 0, name and imageId null.
     */
    public CategoryEntity() {
    }

    public CategoryEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Map<Integer, CategoryEntity> getMap() {
        return map;
    }

    /**
     * Replaces the shared map for all code at once; the map passed in is kept, not copied.
     */
    public static void setMap(Map<Integer, CategoryEntity> map) {
        CategoryEntity.map = map;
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

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

}
