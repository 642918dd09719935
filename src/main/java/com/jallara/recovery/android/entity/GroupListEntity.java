/*
 * Describes one group in a group list: its id, name, founder id, type and name, public flag and
 * description, each read and written through plain accessors.
 */
package com.jallara.recovery.android.entity;

/**
 * 群组列表相关实体类
 * */
public class GroupListEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String groupId;

    /**
     * founderId and founderType are ints, so both read 0 when nothing sets them.
     */
    private int founderId;

    private int founderType;

    private String groupName;

    private boolean isPublicGroup;// 是否为公开群

    private String founderName;// 创建人姓名

    private String description;//群简介

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getFounderId() {
        return founderId;
    }

    public void setFounderId(int founderId) {
        this.founderId = founderId;
    }

    public int getFounderType() {
        return founderType;
    }

    public void setFounderType(int founderType) {
        this.founderType = founderType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The field is named isPublicGroup, but the accessors are isPublicGroup and setPublicGroup.
     * Bean-style tools therefore see a property called publicGroup, while field-based mapping sees
     * isPublicGroup, so keep both names in mind when renaming.
     */
    public boolean isPublicGroup() {
        return isPublicGroup;
    }

    public void setPublicGroup(boolean isPublicGroup) {
        this.isPublicGroup = isPublicGroup;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
