/*
 * Opens the chat screen when EaseHelper reports a chat login. Otherwise it only starts an
 * EMChatManager login and does not open the chat, so a later jumpChat call is needed. The login
 * callback records success or failure in preferences.
 */
package com.jallara.recovery.android.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.objsp.framework.utils.MyLog;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.android.acts.order.ChatActivity;
import com.jallara.recovery.ease.EaseHelper;

public class HXLoginBiz{  
	
	public static void jumpChat(final Context context,String username,String nurseId,String userId,String time,boolean isStart,String startTime){
		if (EaseHelper.getInstance().isLoggedIn()) {
			MyLog.e("hx logined");
			// The context is cast to Activity below, so it must be one; the result returns to its
			// onActivityResult with request code 111.
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("time", time);
			intent.putExtra("nurseId", nurseId);
			intent.putExtra("isStart", isStart);
			intent.putExtra("startTime", startTime);
			((Activity)context).startActivityForResult(intent, 111);// 跳转到ChatActivity，并且获取Activity的返回值
		}else{
			HXLogin(context,username);
		}
	}
	
	/**
	 * The callbacks run when the login finishes, not before HXLogin returns. On success, the
	 * stored userName is pushed as the nickname and isHXLogin is set to true. On failure,
	 * isHXAccount is set to false under a different key, leaving isHXLogin unchanged.
	 */
	public static void HXLogin(final Context context,String username) {
		/**
		 * 环信登录，用户名为“patient_”加username
		 */
		EMChatManager.getInstance().login("patient_"+username, "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {
					@Override
					public void onSuccess() {
						/**
						 * 更新当前用户的nickname
						 */
						HXBiz.updateRemoteNick(PreferencesUtils.getString(context, "userName"));
						MyLog.e("hx success");
						PreferencesUtils.putBoolean(context, "isHXLogin", true);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
					@Override
					public void onError(int code, String message) {
						MyLog.e(code + message);
						PreferencesUtils.putBoolean(context, "isHXAccount", false);
					}
				});
	}
	
 
	
}
