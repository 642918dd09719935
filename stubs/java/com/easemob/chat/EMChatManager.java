// Stand-in for the EaseMob chat SDK's EMChatManager: sign-in always succeeds; conversations are kept in memory.
package com.easemob.chat;

import java.util.Hashtable;

import com.easemob.EMCallBack;

public class EMChatManager {

	static EMChatManager instance = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private volatile String currentUser;
	private volatile String currentUserNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		return true;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with a user or group, made empty on first use. */
	public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, type);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Delivers at once into the local conversation; no peer ever answers. */
	public void sendMessage(EMMessage message) {
		EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
				? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
		getConversationByType(message.getTo(), type).addMessage(message);
	}

	/** What the chat service delivers when a peer writes (to: the signed-in user, or the group): it arrives unread. */
	public void receiveMessage(String from, String to, String text, EMMessage.ChatType chatType) {
		EMMessage message = new EMMessage(from, to, text);
		message.setChatType(chatType);
		boolean group = chatType == EMMessage.ChatType.GroupChat;
		getConversationByType(group ? to : from, group ? EMConversation.EMConversationType.GroupChat
				: EMConversation.EMConversationType.Chat).addMessage(message);
	}
}
