/*
 * Persists login state in one shared preferences file, commonSpFile, through UtilPreferences: the
 * username and password as plain strings, and the logged-in account and the teacher's current
 * guidance class as fastjson strings. Each getter reads back what its matching save method wrote,
 * so a read made before any save gets whatever UtilPreferences returns for a missing key.
 */
package com.jallara.recovery.util;

import elraRen.utils.UtilPreferences;
import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.vo.local.LoginAccountVO;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;

public class CacheUtil {
	public static final String COMMA_SEPARATOR = ",";
	private static final String LOGIN_USERNAME_SP = "LOGIN_USERNAME_SP";
	private static final String LOGIN_PASSWORD_SP = "LOGIN_PASSWORD_SP";
	private static final String CURRENT_GUIDANCE_SP = "CURRENT_GUIDANCE_SP";// 存放登陆者的负责指导班级的对象信息的缓存键。

	private static final String USER_INFO_SP = "USER_INFO_SP";
	private static final String USER_ID_SP = "USER_ID_SP";

	public static final String COMMON_SP_FILE = "commonSpFile";

	/**
	 * 保存登陆的账号信息
	 * 
	 * @param username
	 * @param password
	 */
	public static void saveLoginInfo(String username, String password) {
		UtilPreferences.savePreferences(COMMON_SP_FILE, LOGIN_USERNAME_SP,
				username);
		UtilPreferences.savePreferences(COMMON_SP_FILE, LOGIN_PASSWORD_SP,
				password);
	}

	/**
	 * 清除登录的账号信息
	 */
	public static void clearLoginInfo() {
		// Clearing overwrites both keys with empty strings instead of removing them, so
		// getUsername and getPassword then return an empty string.
		UtilPreferences.savePreferences(COMMON_SP_FILE, LOGIN_USERNAME_SP, "");
		UtilPreferences.savePreferences(COMMON_SP_FILE, LOGIN_PASSWORD_SP, "");
	}

	/**
	 * 获取拥有的用户名
	 * 
	 * @return
	 */
	public static String getUsername() {
		return UtilPreferences.getPreferences(COMMON_SP_FILE,
				LOGIN_USERNAME_SP);
	}

	/**
	 * 获取拥有的密码
	 * 
	 * @return
	 */
	public static String getPassword() {
		return UtilPreferences.getPreferences(COMMON_SP_FILE,
				LOGIN_PASSWORD_SP);
	}

	/**
	 * 保存登陆者的账号信息
	 * 
	 * @param l
	 */
	public static void saveAccountInfo(LoginAccountVO l) {
		UtilPreferences.savePreferences(COMMON_SP_FILE, USER_INFO_SP,
				JSON.toJSONString(l));
	}

	/**
	 * 获取登陆的账号信息
	 * 
	 * @return
	 */
	public static LoginAccountVO getAccountInfo() {
		String str = UtilPreferences.getPreferences(COMMON_SP_FILE,
				USER_INFO_SP);
		// Reverses saveAccountInfo by parsing the stored JSON back into a LoginAccountVO.
		return JSON.parseObject(str, LoginAccountVO.class);
	}

	/**
	 * 获取登陆的人编号
	 * 
	 * @return
	 */
	public static long getUserId() {
		String str = UtilPreferences.getPreferences(COMMON_SP_FILE,
				USER_INFO_SP);
		// Reads the same USER_INFO_SP entry as getAccountInfo, so saveAccountInfo must have run
		// first for getId to have an object to be called on.
		LoginAccountVO l = JSON.parseObject(str, LoginAccountVO.class);
		return l.getId();
	}

	/**
	 * 获取当前老师负责的班级
	 * 
	 * @return
	 */
	public static GuidanceClassVO getGuidance() {
		String str = UtilPreferences.getPreferences(COMMON_SP_FILE,
				CURRENT_GUIDANCE_SP);
		// An empty stored value yields null, so callers can tell that no guidance class has been
		// saved yet.
		return UtilString.isEmpty(str) ? null : JSON.parseObject(str,
				GuidanceClassVO.class);
	}

	/**
	 * 保存当前老师负责的班级。
	 * 
	 * @param g
	 */
	public static void saveGuidance(GuidanceClassVO g) {
		String guidance = JSON.toJSONString(g);
		UtilPreferences.savePreferences(COMMON_SP_FILE, CURRENT_GUIDANCE_SP,
				guidance);
	}

}
