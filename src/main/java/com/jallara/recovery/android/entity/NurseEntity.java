/*
 * Holds a nurse's profile: identity and avatar reference, introduction, certificate and job title,
 * hospital name, skill text, counts of orders, messages and ratings, four average ratings as
 * floats and the list of service types offered. All fields are plain and set independently, so the
 * averages are not recomputed from any count here.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * 护士详情实体类
 * */
public class NurseEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set.
     */
    private int id;

    private String name;

    /**
     * A text id only, no image data; null until set.
     */
    private String avatarFileId;

    private String intro;

    /**
     * Free text, null until set.
     */
    private String certificate;

    private String jobTitle;

    private int orderCount;

    /**
     * One string; the class does not split it into separate skills.
     */
    private String goodSkill;

    /**
     * Only the name text, not a HospitalEntity, so no hospital id is kept here.
     */
    private String hospitalName;

    /**
     * Float averages keep fractions, e.g. 4.75; this class never computes or bounds them.
     */
    private float avgRatingGeneral;

    /**
     * Set separately from the general average; nothing ties the four averages together.
     */
    private float avgRatingExpertise;

    private float avgRatingAttitude;

    private float avgRatingPunctuality;

    /**
     * Independent of totalRatingCount; each count is stored as given.
     */
    private int messageCount;

    /**
     * 0 until set; with it at 0 the averages also stay at 0.0 unless set.
     */
    private int totalRatingCount;

    /**
     * Null until set; holds ServiceType objects, the same type BannerEntity and OrderEntity hold
     * singly.
     */
    private List<ServiceType> serviceTypes;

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

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getGoodSkill() {
        return goodSkill;
    }

    public void setGoodSkill(String goodSkill) {
        this.goodSkill = goodSkill;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public float getAvgRatingGeneral() {
        return avgRatingGeneral;
    }

    public void setAvgRatingGeneral(float avgRatingGeneral) {
        this.avgRatingGeneral = avgRatingGeneral;
    }

    public float getAvgRatingExpertise() {
        return avgRatingExpertise;
    }

    public void setAvgRatingExpertise(float avgRatingExpertise) {
        this.avgRatingExpertise = avgRatingExpertise;
    }

    public float getAvgRatingAttitude() {
        return avgRatingAttitude;
    }

    public void setAvgRatingAttitude(float avgRatingAttitude) {
        this.avgRatingAttitude = avgRatingAttitude;
    }

    public float getAvgRatingPunctuality() {
        return avgRatingPunctuality;
    }

    public void setAvgRatingPunctuality(float avgRatingPunctuality) {
        this.avgRatingPunctuality = avgRatingPunctuality;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getTotalRatingCount() {
        return totalRatingCount;
    }

    public void setTotalRatingCount(int totalRatingCount) {
        this.totalRatingCount = totalRatingCount;
    }

    public List<ServiceType> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

}
