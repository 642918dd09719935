/*
 * Holds one order, or a wrapper whose result list holds orders of the same type. An order keeps
 * its id, consultation fields, nurse mobile and avatar reference, patient name and appointment
 * fields as text, with a nested status object, the service type and two int fields for chat state
 * and nurse id.
 */
package com.jallara.recovery.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单实体类
 * */
public class OrderEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; a wrapper's own order fields stay at their defaults.
     */
    private List<OrderEntity> result;

    /**
     * Text, not int, so long or prefixed order numbers fit.
     */
    private String orderId;

    /**
     * An object rather than a string; read its text through getName, and check for null first.
     */
    private NursingOrderStatus nursingOrderStatus;

    private int chatState;

    private ServiceType serviceType;

    /**
     * Kept as text, unlike chatState which is an int.
     */
    private String onlineConsultationStatus;

    private String nurseAccountMobile;

    private String patientName;

    /**
     * Date and period are separate strings; nothing here parses or combines them.
     */
    private String apptDate;

    private String timePeriod;

    private String nurseAvatarFileId;

    /**
     * 0 until set; separate from nurseAccountMobile, and nothing keeps the two in step.
     */
    private int nurseId;

    private String onlineConsultationTime;

    /**
     * Text, so ordering by start time needs parsing first, e.g. DateBiz.stringToDate with a
     * matching pattern.
     */
    private String apptStartTime;

    public List<OrderEntity> getResult() {
        return result;
    }

    public void setResult(List<OrderEntity> result) {
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public NursingOrderStatus getNursingOrderStatus() {
        return nursingOrderStatus;
    }

    public void setNursingOrderStatus(NursingOrderStatus nursingOrderStatus) {
        this.nursingOrderStatus = nursingOrderStatus;
    }

    public int getChatState() {
        return chatState;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getOnlineConsultationStatus() {
        return onlineConsultationStatus;
    }

    public void setOnlineConsultationStatus(String onlineConsultationStatus) {
        this.onlineConsultationStatus = onlineConsultationStatus;
    }

    public String getNurseAccountMobile() {
        return nurseAccountMobile;
    }

    public void setNurseAccountMobile(String nurseAccountMobile) {
        this.nurseAccountMobile = nurseAccountMobile;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getApptDate() {
        return apptDate;
    }

    public void setApptDate(String apptDate) {
        this.apptDate = apptDate;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getNurseAvatarFileId() {
        return nurseAvatarFileId;
    }

    public void setNurseAvatarFileId(String nurseAvatarFileId) {
        this.nurseAvatarFileId = nurseAvatarFileId;
    }

    public int getNurseId() {
        return nurseId;
    }

    public void setNurseId(int nurseId) {
        this.nurseId = nurseId;
    }

    public String getOnlineConsultationTime() {
        return onlineConsultationTime;
    }

    public void setOnlineConsultationTime(String onlineConsultationTime) {
        this.onlineConsultationTime = onlineConsultationTime;
    }

    public String getApptStartTime() {
        return apptStartTime;
    }

    public void setApptStartTime(String apptStartTime) {
        this.apptStartTime = apptStartTime;
    }

    /**
     * 订单状态
     * */
    public static class NursingOrderStatus implements Serializable {

        /**
         * Set explicitly so the serialization id stays 1 instead of being computed from the class
         * shape.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Null until set; the status is only this text, with no code or id.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
