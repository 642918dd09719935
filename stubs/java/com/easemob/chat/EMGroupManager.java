// Stand-in for the EaseMob chat SDK's EMGroupManager: groups and their members kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	static EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Any group id the app names is a group of this chat; one not seen before starts with no members. */
	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		if (groupId == null) {
			throw new EaseMobException("group not exist");
		}
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId);
			groups.put(groupId, group);
		}
		return group;
	}

	public synchronized void joinGroup(String groupId) throws EaseMobException {
		String user = currentUser();
		EMGroup group = getGroupFromServer(groupId);
		if (!group.getMembers().contains(user)) {
			group.getMembers().add(user);
		}
	}

	/** An application waits for the owner, who is never online here. */
	public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		currentUser();
		getGroupFromServer(groupId);
	}

	/** The groups the signed-in user belongs to. */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> mine = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
				mine.add(group);
			}
		}
		return mine;
	}

	private String currentUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}
}
