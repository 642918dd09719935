package com.jallara.recovery.ease;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * 环信初始化及登录状态
 */
public class EaseHelper {

	private static EaseHelper instance = new EaseHelper();

	public static EaseHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChat.getInstance().init(context);
	}

	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}
}
