/*
 * ChatFragment narrows GroupFragment's public group list to groups that appear in the chat
 * manager's local group list. A tap then opens that group's chat instead of its details page.
 */
package com.jallara.recovery.android.acts.group.frags;

import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.jallara.recovery.android.acts.order.ChatActivity;
import com.jallara.recovery.ease.EaseCons;

/**
 * 我的聊天群组: the public groups the chat account has joined; a tap opens the group chat.
 */
public class ChatFragment extends GroupFragment {

	@Override
	protected boolean isListed(String groupId) {
		// Each server entry is checked by scanning every local group, and an id found nowhere is
		// dropped from the list.
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			if (group.getGroupId().equals(groupId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void openGroup(EMGroup group) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// The group id goes in the chat's user-id extra, and the chat type marks it as a group
		// conversation.
		intent.putExtra(EaseCons.EXTRA_USER_ID, group.getGroupId());
		intent.putExtra(EaseCons.EXTRA_CHAT_TYPE, EaseCons.CHATTYPE_GROUP);
		startActivity(intent);
	}
}
