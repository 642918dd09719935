/*
 * Serializable course summary with an id and a name, plus a selected flag that is false on
 * creation. The flag lives in the object, so a new instance starts unselected.
 */
package com.jallara.recovery.vo.local.guide;

import java.io.Serializable;

/**
 * 课程搜索结果：课程简介，selected 为界面上的选中状态
 */
public class GuidanceClassBriefVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
