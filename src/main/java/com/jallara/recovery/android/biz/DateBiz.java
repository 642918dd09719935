package com.jallara.recovery.android.biz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateBiz {

	/**
	 * 毫秒时间按格式转换为字符串
	 * 
	 * @param millis
	 * @param pattern
	 * @return
	 */
	public static String longToString(long millis, String pattern) {
		return GuideBiz.formatDate(pattern, new Date(millis));
	}

	/**
	 * 字符串按格式转换为日期
	 * 
	 * @param strTime
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(String strTime, String pattern)
			throws ParseException {
		return new SimpleDateFormat(pattern).parse(strTime);
	}
}
