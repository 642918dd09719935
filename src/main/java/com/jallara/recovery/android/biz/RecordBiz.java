/*
 * Maps a record type code from 1 to 5 to its label, its small icon and its large icon for the
 * medical record screen.
 */
package com.jallara.recovery.android.biz;

import com.jallara.recovery.R;

/**
 * 我的病历界面业务类
 */

public class RecordBiz 
{
	public static String getType(int mark) 
	{
		// Codes outside 1 to 5 keep this initial value and so get an empty label.
		String types = "";
		
		if (mark == 1) 
		{
			types = "伤口";
		} 
		else if (mark == 2) 
		{
			types = "PICC";
		} 
		else if (mark == 3) 
		{
			types = "妇幼";
		} 
		else if (mark == 4) 
		{
			types = "慢性";
		} 
		else if (mark == 5) 
		{
			types = "其他";
		}
		return types;
	}

	public static int getIcon(int mark) 
	{
		// The wound icon is the default, so code 1 and every unknown code both get it.
		int img = R.drawable.wound_icon;
		
		if (mark == 2) 
		{
			img = R.drawable.picc_icon;
		} 
		else if (mark == 3) 
		{
			img = R.drawable.fuyou_icon;
		} 
		else if (mark == 4) 
		{
			img = R.drawable.manxing_icon;
		} 
		else if (mark == 5) 
		{
			img = R.drawable.other_icon;
		}
		return img;
	}

	public static int getBigIcon(int mark) 
	{
		// Unknown codes fall back to the small wound icon, while code 1 gets the large one. For
		// example, 7 returns wound_icon.
		int img = R.drawable.wound_icon;
		
		if (mark == 1) 
		{
			img = R.drawable.wound_big_icon;
		} 
		else if (mark == 2) 
		{
			img = R.drawable.picc_big_icon;
		} 
		else if (mark == 3) 
		{
			img = R.drawable.fuyou_big_icon;
		} 
		else if (mark == 4) 
		{
			img = R.drawable.manxing_big_icon;
		} 
		else if (mark == 5) 
		{
			img = R.drawable.other_big_icon;
		}
		return img;
	}
}
