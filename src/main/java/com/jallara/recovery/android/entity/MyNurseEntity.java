/*
 * Models a nurse with profile fields (name, avatar id, hospital, title, city, skills, work age),
 * service fields (nursing type, service name) and schedule fields (week day, time period, work
 * date, hospital time flag). The type nests inside itself. latestAppointmentTime holds one nested
 * instance, and nurseSeviceTimeList holds a list of them, so a single object can carry a nurse
 * together with several time entries of the same shape. isSelect starts false and changes only
 * through setSelect.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * 我的护士实体类
 * */
public class MyNurseEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String avatarFileId;

    private String name;

    private int hospitalId;

    private String jobTitle;

    private String hospitalName;

    private String categoryNameArrStr;

    private String cityName;

    private int weekDayId;

    private int timePeriodId;

    private int nstsId;

    /**
     * Both id and nurseId exist as separate ints. Nothing in this class keeps them equal, so
     * callers must read whichever one their source fills.
     */
    private int nurseId;

    private String nursingType;

    private String serviceName;

    /**
     * workAge has no range check, and an unset value reads 0.
     */
    private int workAge;
    
    //显示时间信息
    private String weekDay;
    
    private String timePeriod;
    
    /**
     * This is a nested instance of this same class and is null until set, so check for null before
     * reading its fields.
     */
    private MyNurseEntity latestAppointmentTime;
    
    /**
     * setNurseSeviceTimeList stores the given list reference, and getNurseSeviceTimeList hands the
     * same reference back. Edits made to the list through either side show up in this object. The
     * list is null until set.
     */
    private List<MyNurseEntity> nurseSeviceTimeList;
    
    private String workDate;
    
    //医院时间标示（1表示上午，2表示下午，3表示全天）
    private int hosptialTimeFlag;
    
    //擅长
    private String goodSkill;
    
    //护士姓名
    private String nurseName;

    /**
     * The explicit false matches the Java default. The getter is isSelect and the setter is
     * setSelect, so bean-style tools see a property named select.
     */
    private boolean isSelect = false;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getCategoryNameArrStr() {
        return categoryNameArrStr;
    }

    public void setCategoryNameArrStr(String categoryNameArrStr) {
        this.categoryNameArrStr = categoryNameArrStr;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<MyNurseEntity> getNurseSeviceTimeList() {
        return nurseSeviceTimeList;
    }

    public void setNurseSeviceTimeList(List<MyNurseEntity> nurseSeviceTimeList) {
        this.nurseSeviceTimeList = nurseSeviceTimeList;
    }

    public int getWeekDayId() {
        return weekDayId;
    }

    public void setWeekDayId(int weekDayId) {
        this.weekDayId = weekDayId;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public int getTimePeriodId() {
        return timePeriodId;
    }

    public void setTimePeriodId(int timePeriodId) {
        this.timePeriodId = timePeriodId;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public int getNstsId() {
        return nstsId;
    }

    public void setNstsId(int nstsId) {
        this.nstsId = nstsId;
    }

    public int getNurseId() {
        return nurseId;
    }

    public void setNurseId(int nurseId) {
        this.nurseId = nurseId;
    }

    public String getNursingType() {
        return nursingType;
    }

    public void setNursingType(String nursingType) {
        this.nursingType = nursingType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getWorkAge() {
        return workAge;
    }

    public void setWorkAge(int workAge) {
        this.workAge = workAge;
    }

    /**
     * Returns the nested object itself, so changes made through it alter the instance held here.
     */
    public MyNurseEntity getLatestAppointmentTime() {
        return latestAppointmentTime;
    }

    public void setLatestAppointmentTime(MyNurseEntity latestAppointmentTime) {
        this.latestAppointmentTime = latestAppointmentTime;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    /**
     * An unset flag reads 0, which is none of the three values listed on the field.
     */
    public int getHosptialTimeFlag() {
        return hosptialTimeFlag;
    }

    public void setHosptialTimeFlag(int hosptialTimeFlag) {
        this.hosptialTimeFlag = hosptialTimeFlag;
    }

    public String getGoodSkill() {
        return goodSkill;
    }

    public void setGoodSkill(String goodSkill) {
        this.goodSkill = goodSkill;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

	public String getNurseName() {
		return nurseName;
	}

	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
	}

}
