/*
 * A login user record that extends ServerJson. Besides a session key and the user's id, mobile,
 * nickname and avatar file id, it can hold two further UserEntity objects, sessionUser and value.
 * One response can therefore nest user data one or more levels deep.
 */
package com.jallara.recovery.android.entity;

/**
 * 登录用户实体类
 * */
public class UserEntity extends ServerJson {

    private static final long serialVersionUID = 1L;

    private String sessionKey;

    /**
     * Of the same type as the enclosing class. Both nested fields start null, so reading a nested
     * user's details needs a null check on the field first.
     */
    private UserEntity sessionUser;

    private UserEntity value;

    private int id;

    private String mobile;

    private String nickName;

    private String avatarFileId;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public UserEntity getSessionUser() {
        return sessionUser;
    }

    public void setSessionUser(UserEntity sessionUser) {
        this.sessionUser = sessionUser;
    }

    public UserEntity getValue() {
        return value;
    }

    public void setValue(UserEntity value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

}
