/*
 * Adds app string keys to the EaseUI constants: list entry names for new friends, robots, groups
 * and chat room, a robot message-type attribute, account-removed and conflict values, and two
 * change action names.
 */
package com.jallara.recovery.ease;

import com.easemob.easeui.EaseConstant;

public class EaseCons extends EaseConstant{
	
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";
	
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

}
