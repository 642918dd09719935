/*
 * Decides whether a version string from the server is newer than the installed app's versionCode.
 * The string has its dots removed, is parsed to an int and is then compared with the code read
 * from the PackageManager.
 */
package com.jallara.recovery.android.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.objsp.framework.utils.StringUtils;

/**
 * 版本升级业务类
 */

public class VersionBiz 
{
	private Context context;
	
	public VersionBiz(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 判断输入数据是为纯数字
	 * @param str
	 * @return
	 */
	private boolean isNumeric(String str) 
	{
		for (int i = str.length(); --i >= 0;) 
		{
			if (!Character.isDigit(str.charAt(i))) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 将服务器端返回的String类型转换为int类型
	 * @param strCode
	 * @return
	 */
	private int changeVersion(String strCode)
	{
		// This value is returned unchanged when the string is empty or still holds a non-digit
		// after the dots are removed.
		int code = 111;
		
		if (!StringUtils.isEmpty(strCode))
		{
			// Removing the dots turns, for example, "1.2.3" into 123.
			String st = strCode.replace(".", "");
			if (isNumeric(st))
			{
				code = Integer.valueOf(st);
			}
		}
		return code;
	}
	
	/**
	 * 判断版本号
	 * @return
	 */
	public boolean equalsVersionCode(String newCode) throws Exception
	{
		int serverCode = changeVersion(newCode);											// 获取服务器版本号
		int localCode = getApkVersion(context);												// 获取本地版本号
		
		// The comparison is strictly greater, so an equal version does not count as newer.
		return serverCode > localCode; 
	}
	
	/*
	 * 根据包名，找到versionCode
	 */
	private int getApkVersion(Context ctx) throws Exception 
	{
		PackageManager manager = ctx.getPackageManager();
		PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 1);
		
		return info.versionCode;
	}
}
