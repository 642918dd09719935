/*
 * Holds one picture slot as a serializable bean: a path string, two int fields named mark and
 * state, a uuid string and a File. Each field is reached only through a plain getter and setter,
 * with no checks.
 */
package com.jallara.recovery.android.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 图片位实体类
 * */
public class PhotoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    private int mark;

    private int state;

    private String uuid;

    /**
     * Written out by Java serialization along with the other fields, since java.io.File is itself
     * Serializable.
     */
    private File file;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
