/*
 * Links a hospital-side record id to a category id, with room for the full CategoryEntity.
 */
package com.jallara.recovery.android.entity;

/**
 * 医院门诊实体类
 * */
public class HospitalCategoryEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * Nothing keeps this equal to categoryEntity's id; both are set separately.
     */
    private int categoryId;

    /**
     * Null until set; not filled from CategoryEntity's shared map.
     */
    private CategoryEntity categoryEntity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryEntity getCategoryEntity() {
        return categoryEntity;
    }

    public void setCategoryEntity(CategoryEntity categoryEntity) {
        this.categoryEntity = categoryEntity;
    }

}
