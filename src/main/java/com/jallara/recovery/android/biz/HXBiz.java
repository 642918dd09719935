package com.jallara.recovery.android.biz;

import android.graphics.Bitmap;

import com.easemob.chat.EMChatManager;

/**
 * 环信用户资料
 */
public class HXBiz {

	/**
	 * 更新环信昵称
	 */
	public static void updateRemoteNick(String nick) {
		EMChatManager.getInstance().updateCurrentUserNick(nick);
	}

	/**
	 * 更新环信头像. The chat here keeps no avatars, so nothing is sent.
	 */
	public static void updateHead(Bitmap avatar) {
	}
}
