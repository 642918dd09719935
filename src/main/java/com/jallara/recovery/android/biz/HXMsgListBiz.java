/*
 * Lists every chat conversation the chat manager holds.
 */
package com.jallara.recovery.android.biz;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信会话列表
 */
public class HXMsgListBiz {

	/**
	 * 获取所有会话
	 */
	public static List<EMConversation> loadConversationList() {
		// This is a new list, so callers may sort or edit it freely.
		return new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
	}
}
