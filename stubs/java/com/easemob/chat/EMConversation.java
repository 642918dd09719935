// Stand-in for the EaseMob chat SDK's EMConversation: one chat's messages and unread count, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String username;
	private final EMConversationType type;
	/**
	 * Messages are kept only in memory and are lost when the process ends, whereas EaseMob stores
	 * conversations in a local database.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username, EMConversationType type) {
		this.username = username;
		this.type = type;
	}

	public String getUserName() {
		return username;
	}

	public EMConversationType getType() {
		return type;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
		if (!TextUtils.equals(message.getFrom(), EMChatManager.getInstance().getCurrentUser())) {
			unreadMsgCount++;
		}
	}
}
