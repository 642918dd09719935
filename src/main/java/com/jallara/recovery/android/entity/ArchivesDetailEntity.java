/*
 * Carries one archive or follow-up record. The same type serves both the top-level detail and each
 * follow-up entry, since followupList holds more instances of this class and detail points to a
 * PatientArchivesEntity. Up to three image references are held as separate fields rather than a
 * list.
 */
package com.jallara.recovery.android.entity;

import java.util.List;

/**
 * 档案详情及随访记录实体类
 * */
public class ArchivesDetailEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private int id;

    private String title;

    /**
     * Raw long timestamp; DateBiz.longToString can format it if it is in milliseconds.
     */
    private long createTime;

    private String content;

    /**
     * Integer code; the class gives no meaning to its values and does not check them.
     */
    private int followupType;

    private String nurseName;

    /**
     * Three fixed slots; any may be null, and unused ones stay null.
     */
    private String followupImage1;

    private String followupImage2;

    private String followupImage3;

    /**
     * Integer code kept as given; defaults to 0 when unset.
     */
    private int followupRight;

    /**
     * Null until set; entries are themselves ArchivesDetailEntity objects, so they may nest their
     * own lists.
     */
    private List<ArchivesDetailEntity> followupList;

    /**
     * Null until set.
     */
    private PatientArchivesEntity detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFollowupType() {
        return followupType;
    }

    public void setFollowupType(int followupType) {
        this.followupType = followupType;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getFollowupImage1() {
        return followupImage1;
    }

    public void setFollowupImage1(String followupImage1) {
        this.followupImage1 = followupImage1;
    }

    public String getFollowupImage2() {
        return followupImage2;
    }

    public void setFollowupImage2(String followupImage2) {
        this.followupImage2 = followupImage2;
    }

    public String getFollowupImage3() {
        return followupImage3;
    }

    public void setFollowupImage3(String followupImage3) {
        this.followupImage3 = followupImage3;
    }

    public int getFollowupRight() {
        return followupRight;
    }

    public void setFollowupRight(int followupRight) {
        this.followupRight = followupRight;
    }

    public List<ArchivesDetailEntity> getFollowupList() {
        return followupList;
    }

    public void setFollowupList(List<ArchivesDetailEntity> followupList) {
        this.followupList = followupList;
    }

    public PatientArchivesEntity getDetail() {
        return detail;
    }

    public void setDetail(PatientArchivesEntity detail) {
        this.detail = detail;
    }

}
