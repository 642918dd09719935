// Stand-in for the EaseMob chat SDK's EMGroup.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {

	private final String groupId;
	private String groupName;
	private String owner;
	private String description;
	private final List<String> members = new CopyOnWriteArrayList<String>();

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Groups of this stand-in are open: anyone may join without an application. */
	public boolean isMembersOnly() {
		// Always false in this stub, whereas EaseMob returns whether joining needs the owner's
		// approval.
		return false;
	}

	public List<String> getMembers() {
		return members;
	}
}
