// Stand-in for the EaseMob chat SDK's EMChat: start-up and login state of the in-memory chat.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** Starts the chat empty: no user signed in, no conversations, no groups. */
	public void init(Context context) {
		EMChatManager.instance = new EMChatManager();
		EMGroupManager.instance = new EMGroupManager();
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
