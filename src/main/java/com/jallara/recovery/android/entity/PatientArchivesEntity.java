/*
 * Holds one patient record entry: record, contact and type ids, patient name, sex, age, disease
 * text, an added-date number and an open code, each behind a plain getter and setter.
 */
package com.jallara.recovery.android.entity;

/**
 * 患者档案信息实体类
 * */
public class PatientArchivesEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int recordId;

    private String patientDisease;

    private int age;

    private String name;

    /**
     * Stored as a long with no unit fixed here; an unset value reads 0.
     */
    private long addDate;

    private int recordType;

    private int contactId;

    /**
     * An int rather than a boolean, so values other than 0 and 1 pass through unchecked. An unset
     * value reads 0.
     */
    private int isOpen;

    /**
     * Sex is free text, not a code, and stays null until set.
     */
    private String sex;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getPatientDisease() {
        return patientDisease;
    }

    public void setPatientDisease(String patientDisease) {
        this.patientDisease = patientDisease;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
