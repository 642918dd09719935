/*
 * Holds one guidance entry's layout kind, class name, title, content, stage and day text, expanded
 * flag, links and icon name. It also turns the icon name into a drawable resource id through a
 * fixed lookup table.
 */
package com.jallara.recovery.guide.item;

import com.jallara.recovery.R;
import com.jallara.recovery.android.entity.guide.GuidanceItemLinkVO;

import java.util.ArrayList;
import java.util.List;

public class GuidanceItemData {

	private int layoutType;
	private String className;
	private String iconName;
	private String itemTitle;
	/**
	 * Starts false and changes only through setExpend.
	 */
	private boolean isExpend = false;
	private String itemContent;
	private String stageAndDay;
	/**
	 * Starts as an empty list, so getLinks returns null only after setLinks(null).
	 */
	private List<GuidanceItemLinkVO> links = new ArrayList<GuidanceItemLinkVO>();
	/**
	 * Caches the last id resolved by getIconType. It stays 0 on a new object until a known icon
	 * name is matched.
	 */
	private int iconType;

	/**
	 * Order matters: getIconType picks entries by position, and each of its seven labels maps to
	 * index 0 through 6 in turn.
	 */
	private static int[] iconTypeArray = {R.drawable.guide_notice_icon, R.drawable.guide_remind_icon,
			R.drawable.guide_intro_icon, R.drawable.guide_time_icon, R.drawable.guide_traffic_icon,
			R.drawable.guide_meal_icon, R.drawable.guide_drug_icon};
	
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
	 * Compares iconName against seven fixed labels and stores the matching drawable id. For
	 * example, the third label gives iconTypeArray[2], R.drawable.guide_intro_icon. equals is
	 * called on the literal, so a null iconName matches nothing without throwing. With no match,
	 * iconType keeps its previous value: 0 on a fresh object, otherwise the last matched id.
	 */
	public int getIconType() {
		
		if("须知".equals(iconName)){
			iconType = iconTypeArray[0];
		}else if("提醒".equals(iconName)) {
			iconType = iconTypeArray[1];
		}else if("介绍".equals(iconName)) {
			iconType = iconTypeArray[2];
		}else if("时间".equals(iconName)) {
			iconType = iconTypeArray[3];
		}else if("交通".equals(iconName)) {
			iconType = iconTypeArray[4];
		}else if("膳食".equals(iconName)) {
			iconType = iconTypeArray[5];
		}else if("用药".equals(iconName)) {
			iconType = iconTypeArray[6];
		}
		return iconType;
	}
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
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
	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
	public List<GuidanceItemLinkVO> getLinks() {
		return links;
	}
	public void setLinks(List<GuidanceItemLinkVO> links) {
		this.links = links;
	}

}
