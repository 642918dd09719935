/*
 * Serializable model for one row of the guidance list, holding its layout type, class name,
 * stage-and-day text, title, content, an expand flag and a list of link objects. The row's icon is
 * not stored directly: getIconType maps the iconName label to one of seven drawable ids in a
 * shared static array. So setIconName must be called before getIconType gives a useful icon id.
 * The expand flag records whether the row's detail content is shown.
 */
package com.jallara.recovery.android.views.guide;

import com.jallara.recovery.R;
import com.jallara.recovery.android.entity.guide.GuidanceItemLinkVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来保存列表数据的对象类型
 * 
 */
public class GuidanceItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Order matters: index i goes with the i-th label tested in getIconType, so the fourth label
	 * gives index 3, the time icon.
	 */
	private static int[] iconTypeArray = new int[]{R.drawable.guide_notice_icon, R.drawable.guide_remind_icon,
		R.drawable.guide_intro_icon,R.drawable.guide_time_icon,R.drawable.guide_traffic_icon,R.drawable.guide_meal_icon,R.drawable.guide_drug_icon};;
	private int layoutType;
	private String className;
	private String iconName;//图标类型
	private int iconType; // 图标类型	识别ImageView用
	private String itemTitle; // 标题
	private String itemContent;// 内容
	private String stageAndDay; //阶段和天数
	private boolean isExpend = false; // 该条目下的详情内容是否打开显示
	/**
	 * Starts empty rather than null, so callers can read the links without a null check until
	 * setLinks replaces the list.
	 */
	private List<GuidanceItemLinkVO> links = new ArrayList<GuidanceItemLinkVO>();
	
	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStageAndDay() {
		return stageAndDay;
	}

	public void setStageAndDay(String stageAndDay) {
		this.stageAndDay = stageAndDay;
	}

	/**
	 * Recomputed on every call from iconName and cached in the field. A null or unmatched name
	 * leaves iconType at its last value, which is 0 until some label has matched once.
	 */
	public int getIconType() {
		if ("须知".equals(iconName)) {
			iconType = iconTypeArray[0];
		} else if ("提醒".equals(iconName)) {
			iconType = iconTypeArray[1];
		} else if ("介绍".equals(iconName)) {
			iconType = iconTypeArray[2];
		} else if ("时间".equals(iconName)) {
			iconType = iconTypeArray[3];
		} else if ("交通".equals(iconName)) {
			iconType = iconTypeArray[4];
		} else if ("膳食".equals(iconName)) {
			iconType = iconTypeArray[5];
		} else if ("用药".equals(iconName)) {
			iconType = iconTypeArray[6];
		}
		return iconType;
	}
	/**
	 * @return the iconName
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * @param iconName the iconName to set
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle=itemTitle;
	}
	public boolean isExpend() {
		return isExpend;
	}
	public void setExpend(boolean isExpend) {
		this.isExpend = isExpend;
	}
	public String getItemContent() {
		return itemContent;
	}
	public void setItemContent(String itemContent){
		this.itemContent=itemContent;
	}
	public List<GuidanceItemLinkVO> getLinks() {
		return links;
	}
	/**
	 * Stores the given list itself, so later changes the caller makes to it show up here.
	 */
	public void setLinks(List<GuidanceItemLinkVO> links) {
		this.links = links;
	}
	

}
