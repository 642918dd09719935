/*
 * A course entry that can nest. Besides an id, a name and a checked flag, it holds a list of
 * further SearchEntity objects, which gives a tree of any depth, and it inherits ServerJson's
 * response status fields.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * 指导课程实体类
 * */
public class SearchEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    private boolean checked;

    /**
     * Null until set; the getter returns the stored list itself, so a change made through it
     * changes this entity.
     */
    private List<SearchEntity> list;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<SearchEntity> getList() {
        return list;
    }

    public void setList(List<SearchEntity> list) {
        this.list = list;
    }

}
