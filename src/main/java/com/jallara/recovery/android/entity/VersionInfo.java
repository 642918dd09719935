/*
 * A record of name, version, changeLog and url strings on top of the ServerJson status fields. The
 * version is kept as text, so ordering two versions needs parsing by the caller; a plain string
 * comparison puts 1.10 before 1.9.
 */
package com.jallara.recovery.android.entity;

/**
 * 版本信息及图片上传结果实体类
 * */
public class VersionInfo extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String name;

    private String version;

    private String changeLog;

    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
