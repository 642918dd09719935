// Stand-in for the EaseMob chat SDK's EMMessage: text messages only.
package com.easemob.chat;

public class EMMessage {

	public enum ChatType {
		Chat, GroupChat
	}

	private final String from;
	private final String to;
	private final String text;
	private ChatType chatType = ChatType.Chat;

	EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text message from the signed-in user to a user or group. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), username, content);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
