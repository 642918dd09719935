/*
 * Prepares the week entries for the health plan screen. Each date is cut to the part after its
 * first hyphen with slashes in place of hyphens, and each weekday number from 1 (Monday) to 7
 * (Sunday) gets a Chinese name.
 */
package com.jallara.recovery.android.biz;

import com.jallara.recovery.android.entity.MonthWeekEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康计划界面时间业务类
 */

public class WeekBiz 
{
	public static String checkDate(String dateStr) 
	{
		// For example, "a-b-c" becomes "b/c". A string with no hyphen is returned whole, because
		// indexOf gives -1.
		String temporary = dateStr.substring(dateStr.indexOf("-") + 1);
		String actualDate = temporary.replace("-", "/");
		
		return actualDate;
	}

	public static List<MonthWeekEntity> changeWeek(List<MonthWeekEntity> list) 
	{
		List<MonthWeekEntity> result = new ArrayList<MonthWeekEntity>();
		
		// The entries are changed in place, and the returned list is new but holds the same
		// objects. Ids outside 1 to 7 keep their old weekday text.
		for (MonthWeekEntity me : list) 
		{
			me.setDateStr(checkDate(me.getDate()));

			if (me.getWeekDayId() == 1) 
			{
				me.setWeekDayStr("星期一");
			} 
			else if (me.getWeekDayId() == 2) 
			{
				me.setWeekDayStr("星期二");
			} 
			else if (me.getWeekDayId() == 3) 
			{
				me.setWeekDayStr("星期三");
			} 
			else if (me.getWeekDayId() == 4) 
			{
				me.setWeekDayStr("星期四");
			} 
			else if (me.getWeekDayId() == 5) 
			{
				me.setWeekDayStr("星期五");
			} 
			else if (me.getWeekDayId() == 6) 
			{
				me.setWeekDayStr("星期六");
			} 
			else if (me.getWeekDayId() == 7) 
			{
				me.setWeekDayStr("星期日");
			}
			
			result.add(me);
		}
		return result;
	}
}
