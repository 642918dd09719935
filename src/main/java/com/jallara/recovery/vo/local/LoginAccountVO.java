/*
 * Bean for the logged-in account: a long id, the mobile number as a string, and the avatar's file
 * id, each read and written through plain accessors with no checks.
 */
package com.jallara.recovery.vo.local;

/**
 * 登录账号信息
 */
public class LoginAccountVO {

	private long id;
	private String mobile;
	private String avatarFileId;// 头像file Id

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}
}
