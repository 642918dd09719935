/*
 * Validates the phone and password fields of the login, verification-code, registration and
 * password-change forms, and keeps the login session in shared preferences. Each check method
 * tests in a fixed order, shows a toast for the first test that fails and returns false, so the
 * user sees one message at a time. saveLogin writes the keys that getLogin and getPatientId read
 * back, and Logout signs out of the chat service and removes those keys.
 */
package com.jallara.recovery.android.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.objsp.framework.utils.MobileFormat;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.android.views.CustomToast;

/**
 * 登陆相关业务类
 */

public class LoginBiz 
{
	/**
	 *  检测登陆输入信息是否符合要求
	 */
	
	public static boolean checkLogin(Context context, String userName, String userPassword)
	{
		// The checker is built before any test runs, and the arguments must not be null, since
		// each test calls length() on them.
		MobileFormat mf = new MobileFormat(userName);
		if (userName.length() == 0)
		{
			CustomToast.show(context, "手机号不能为空", 2000L);
		}
		else if (userPassword.length() == 0)
		{
			CustomToast.show(context, "密码不能为空", 2000L);
		}
		else if (userName.length() < 8)
		{
			// Unlike the other check methods, login reports an empty password before checking
			// phone length and format. Length is tested before isLawful, so a 7-character number
			// gets the too-short message rather than the format message.
			CustomToast.show(context, "手机号太短，请重新输入", 2000L);
		}
		else if (!mf.isLawful())
		{
			CustomToast.show(context, "手机号码格式不正确，请重新输入", 2000L);
		}
		else if (userPassword.length() < 6)
		{
			CustomToast.show(context, "密码太短，请重新输入", 2000L);
		}
		else
		{
			// Reached only when every test above passed, for example an 8-or-more-character phone
			// that MobileFormat accepts and a password of at least 6 characters.
			return true;
		}
		
		// Every branch that showed a toast falls through to here.
		return false;
	}
	
	/**
	 *  检测验证码输入信息是否符合要求
	 */
	
	public static boolean checkSendCode(Context context, String userName)
	{
		MobileFormat mf = new MobileFormat(userName);
		if (userName.length() == 0)
		{
			CustomToast.show(context, "手机号不能为空", 2000L);
		}
		else if (userName.length() < 8)
		{
			CustomToast.show(context, "手机号太短，请重新输入", 2000L);
		}
		else if (!mf.isLawful())
		{
			CustomToast.show(context, "手机号码格式不正确，请重新输入", 2000L);
		}
		else
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 *  检测注册输入信息是否符合要求
	 */
	
	public static boolean checkRegister(Context context, String userName, String inputCode, String userPassword, String confirmPassword)
	{
		MobileFormat mf = new MobileFormat(userName);
		if (userName.length() == 0)
		{
			CustomToast.show(context, "手机号不能为空", 2000L);
		}
		else if (userName.length() < 8)
		{
			CustomToast.show(context, "手机号太短，请重新输入", 2000L);
		}
		else if (!mf.isLawful())
		{
			CustomToast.show(context, "手机号码格式不正确，请重新输入", 2000L);
		}
		else if (inputCode.length() == 0)
		{
			CustomToast.show(context, "验证码不能为空", 2000L);
		}
		else if (userPassword.length() == 0)
		{
			CustomToast.show(context, "密码不能为空", 2000L);
		}
		else if (userPassword.length() < 6)
		{
			CustomToast.show(context, "密码太短，请重新输入", 2000L);
		}
		else if (confirmPassword.length() == 0)
		{
			CustomToast.show(context, "确认密码不能为空", 2000L);
		}
		else if (!userPassword.equals(confirmPassword))
		{
			// The match uses String.equals, so case counts, and it is only checked once the new
			// password is non-empty and has at least 6 characters.
			CustomToast.show(context, "两次密码输入不相同", 2000L);
		}
		else
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 *  检测修改密码输入信息是否符合要求
	 */
	
	public static boolean checkUpdate(Context context, String userName, String oldPassword, String userPassword, String confirmPassword)
	{
		MobileFormat mf = new MobileFormat(userName);
		if (userName.length() == 0)
		{
			CustomToast.show(context, "手机号不能为空", 2000L);
		}
		else if (userName.length() < 8)
		{
			CustomToast.show(context, "手机号太短，请重新输入", 2000L);
		}
		else if (!mf.isLawful())
		{
			CustomToast.show(context, "手机号码格式不正确，请重新输入", 2000L);
		}
		else if (oldPassword.length() == 0)
		{
			// The old password only has to be non-empty; the 6-character minimum applies to the
			// new password alone.
			CustomToast.show(context, "旧密码不能为空", 2000L);
		}
		else if (userPassword.length() == 0)
		{
			CustomToast.show(context, "密码不能为空", 2000L);
		}
		else if (userPassword.length() < 6)
		{
			CustomToast.show(context, "密码太短，请重新输入", 2000L);
		}
		else if (confirmPassword.length() == 0)
		{
			CustomToast.show(context, "确认密码不能为空", 2000L);
		}
		else if (!userPassword.equals(confirmPassword))
		{
			CustomToast.show(context, "两次密码输入不相同", 2000L);
		}
		else
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 未登录弹出登录框
	 */
	public static void toLogin(Activity context, Handler handler, int handNum){
		DialogBiz.customDialog(context, false, "您还未登陆，马上登录", handler, handNum);
	}
	
	/**
	 *  获取登录信息
	 */
	
	public static boolean getLogin(Context context)
	{
		// Reads false when no login was ever saved or after Logout removed the key.
		boolean isLogin = PreferencesUtils.getBoolean(context, "isLogin", false);
		
		return isLogin;
	}
	
	/**
	 *  获取用户id
	 */
	
	public static String getPatientId(Context context)
	{
		String patientId = PreferencesUtils.getString(context, "patientId");
		
		return patientId;
	}
	
	/**
	 *  保存登录信息
	 */
	
	public static void saveLogin(Context context, String userName, String patientId, String patientPhone)
	{
		// The chat login runs first with the phone number, and then the session keys are written.
		HXLoginBiz.HXLogin(context, patientPhone);
		PreferencesUtils.putBoolean(context, "isLogin", true);
		PreferencesUtils.putString(context, "userName", userName);
		PreferencesUtils.putString(context, "patientId", patientId);
		PreferencesUtils.putString(context, "patientPhone", patientPhone);
		// The login moment is stored in milliseconds since the epoch.
		PreferencesUtils.putLong(context, "lastLoginSessionKey", System.currentTimeMillis());	//保存登陆时间
	}
	
	/**
	 *  退出登录
	 */
	
	public static void Logout(Context context)
	{
		EMChatManager.getInstance().logout();
		// isHXLogin is set to false, not removed, so it reads as an explicit false afterwards.
		// Every key that saveLogin writes is removed below, along with other user and account
		// keys.
		PreferencesUtils.putBoolean(context, "isHXLogin", false);
		PreferencesUtils.removeSomeThing(context, "isLogin");
		PreferencesUtils.removeSomeThing(context, "userImg");
		PreferencesUtils.removeSomeThing(context, "userName");
		PreferencesUtils.removeSomeThing(context, "patientId");
		PreferencesUtils.removeSomeThing(context, "patientPhone");
		PreferencesUtils.removeSomeThing(context, "sessionKey");
		PreferencesUtils.removeSomeThing(context, "lastLoginSessionKey");
		PreferencesUtils.removeSomeThing(context, "accountName");
		PreferencesUtils.removeSomeThing(context, "accountPwd");
		PreferencesUtils.removeSomeThing(context, "CURRENT_GUIDANCE_SP");
		PreferencesUtils.removeSomeThing(context, "CURRENT_SUBJECT_SP");
	}
}
