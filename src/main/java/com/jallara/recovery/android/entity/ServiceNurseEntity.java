/*
 * Carries the same profile, service and schedule fields as MyNurseEntity, with plain accessors and
 * no logic. It lacks MyNurseEntity's nurseName and isSelect. Its two self-typed fields,
 * latestAppointmentTime and nurseSeviceTimeList, each hold a single nested ServiceNurseEntity
 * rather than a collection. Copying values between the two nurse classes therefore needs those
 * fields handled by hand.
 */
package com.jallara.recovery.android.entity;

public class ServiceNurseEntity extends ServerJson{

    private static final long serialVersionUID = 1L;

    /**
     * id and nurseId are separate ints, and nothing here keeps them in step.
     */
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

    /**
     * nstsId is kept as a plain int beside weekDayId and timePeriodId; nothing here checks it
     * against them.
     */
    private int nstsId;

    private int nurseId;

    private String nursingType;

    private String serviceName;

    private int workAge;

    /**
     * weekDay and timePeriod are display strings stored apart from their ids, so setting one does
     * not update the other.
     */
    private String weekDay;
    
    private String timePeriod;
    
    /**
     * Null until set. A nested instance can itself hold further nested instances, so code that
     * walks these fields should stop at null.
     */
    private ServiceNurseEntity latestAppointmentTime;

    /**
     * Holds one ServiceNurseEntity, not a collection. The field of the same name in MyNurseEntity
     * is a List, so moving data between them needs a conversion.
     */
    private ServiceNurseEntity nurseSeviceTimeList;
    
    private String workDate;
    
    //医院时间标示（1表示上午，2表示下午，3表示全天）
    private int hosptialTimeFlag;
    
    //擅长
    private String goodSkill;
    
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

    /**
     * Returns the nested object itself, so changes made through it alter this instance's state.
     */
    public ServiceNurseEntity getNurseSeviceTimeList() {
        return nurseSeviceTimeList;
    }

    public void setNurseSeviceTimeList(ServiceNurseEntity nurseSeviceTimeList) {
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

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    /**
     * An unset flag reads 0, outside the 1 to 3 range listed on the field.
     */
    public int getHosptialTimeFlag() {
        return hosptialTimeFlag;
    }

    public void setHosptialTimeFlag(int hosptialTimeFlag) {
        this.hosptialTimeFlag = hosptialTimeFlag;
    }

    public ServiceNurseEntity getLatestAppointmentTime() {
        return latestAppointmentTime;
    }

    public void setLatestAppointmentTime(ServiceNurseEntity latestAppointmentTime) {
        this.latestAppointmentTime = latestAppointmentTime;
    }

    public int getWorkAge() {
        return workAge;
    }

    public void setWorkAge(int workAge) {
        this.workAge = workAge;
    }

    public String getGoodSkill() {
        return goodSkill;
    }

    public void setGoodSkill(String goodSkill) {
        this.goodSkill = goodSkill;
    }

}
