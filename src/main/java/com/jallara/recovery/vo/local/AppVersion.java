/*
 * Describes one application release: name, target device type, version, whether it is the latest,
 * download address, whether upgrading is forced, change notes and online time. Every field has a
 * plain getter and setter with no checks, and all start null.
 */
package com.jallara.recovery.vo.local;

import com.jallara.recovery.vo.enums.DeviceType;
import com.jallara.recovery.vo.enums.YesNoType;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;//id
    private String appName;//app名称
    private DeviceType deviceType;//适用设备
    /**
     * The version is a plain String; nothing here compares versions, so ordering them is left to
     * callers.
     */
    private String version;//版本号
    private YesNoType isMostRecent;//是否最新
    private String url;//最新版本地址
    /**
     * This forced-upgrade flag is a String while isMostRecent uses YesNoType, so callers read the
     * two yes/no flags differently.
     */
    private String mustUpgrade;//是否强制升级
    private String changeLog;//版本更新说明
    /**
     * The setter stores the caller's Date object itself, so later changes to that Date show
     * through getOnlineTime.
     */
    private java.util.Date onlineTime;//上线时间
    
    public void setId(Long id){
        this.id=id;
    }
    public Long getId(){
        return this.id;
    }
    
    public void setAppName(String appName){
        this.appName=appName;
    }
    public String getAppName(){
        return this.appName;
    }
    
    public DeviceType getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	public void setVersion(String version){
        this.version=version;
    }
    public String getVersion(){
        return this.version;
    }
    
    public YesNoType getIsMostRecent() {
		return isMostRecent;
	}
	public void setIsMostRecent(YesNoType isMostRecent) {
		this.isMostRecent = isMostRecent;
	}
	public void setUrl(String url){
        this.url=url;
    }
    public String getUrl(){
        return this.url;
    }
    
    public void setMustUpgrade(String mustUpgrade){
        this.mustUpgrade=mustUpgrade;
    }
    public String getMustUpgrade(){
        return this.mustUpgrade;
    }
    
    public void setChangeLog(String changeLog){
        this.changeLog=changeLog;
    }
    public String getChangeLog(){
        return this.changeLog;
    }
    
    public void setOnlineTime(java.util.Date onlineTime){
        this.onlineTime=onlineTime;
    }
    public java.util.Date getOnlineTime(){
        return this.onlineTime;
    }
}
