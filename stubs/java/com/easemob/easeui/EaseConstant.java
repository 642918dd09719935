// Stand-in for EaseUI's EaseConstant: the chat screen's argument keys.
package com.easemob.easeui;

public class EaseConstant {

	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
}
