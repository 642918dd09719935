/*
 * Date and number helpers. getChineseNumber spells an integer in Chinese characters place by place
 * through getG; daysBetween counts calendar days between two dates; the parse and format methods
 * wrap SimpleDateFormat. Parse failures are printed and produce null instead of propagating.
 */
package com.jallara.recovery.android.biz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GuideBiz {

	/**
	 * 阿拉伯型数字转化汉字字符串
	 * 例如输入：140 输出：一百四十
	 * @param number
	 * @return
	 */
	public static String getChineseNumber(int number) {
		String chinese = "";
		int thousand, hundred, dozen, single;
		// Splits the number into thousands, hundreds, tens and units. Each place holds a single
		// digit only for 0 through 9999, and getG returns "" for any value outside 0-9.
		thousand = number / 1000;
		hundred = (number - thousand * 1000) / 100;
		dozen = (number - thousand * 1000 - hundred * 100) / 10;
		single = (number - thousand * 1000 - hundred * 100 - dozen * 10) / 1;
		if (thousand > 0)
			chinese = chinese + getG(thousand) + "千";
		if (hundred > 0)
			chinese = chinese + getG(hundred) + "百";
		// The tens place is written whenever a higher place exists. A zero tens becomes 零 and a
		// tens of one is written as plain 十: 14 gives 十四, 105 gives 一百零五, and 140 builds 一百四十零
		// before the trailing 零 is stripped.
		if (dozen > 0 || thousand > 0 || hundred > 0) {
			if ((thousand > 0 || hundred > 0) && dozen == 0)
				chinese = chinese + "零";
			else if (getG(dozen).equals("一"))
				chinese = chinese + "十";
			else
				chinese = chinese + getG(dozen) + "十";
		}
		chinese = chinese + getG(single);
		// Single digits replace the assembled string with getG alone, after which 0 and 2 are
		// overridden, so 2 yields 两 rather than 二.
		if (number < 10 && number > 0) {
			chinese = getG(number);
		}
		if (number == 0) {
			chinese = "当";
		}
		if (number == 2) {
			chinese = "两";
		}
		// Drops the trailing 零 left by zero digits. Examples: 四十零 becomes 四十, 一百零零 becomes 一百.
		while (chinese.charAt(chinese.length() - 1) == '零') {
			chinese = chinese.substring(0, chinese.length() - 1);
		}
		return chinese;
	}

	public static String getG(int number) {
		String chinese = "";
		switch (number) {
		case 0:
			chinese = "零";
			break;
		case 1:
			chinese = "一";
			break;
		case 2:
			chinese = "二";
			break;
		case 3:
			chinese = "三";
			break;
		case 4:
			chinese = "四";
			break;
		case 5:
			chinese = "五";
			break;
		case 6:
			chinese = "六";
			break;
		case 7:
			chinese = "七";
			break;
		case 8:
			chinese = "八";
			break;
		case 9:
			chinese = "九";
			break;
		}
		return chinese;
	}
	
	public static int daysBetween(Date smdate,Date bdate)  
    {    
        SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");  
          
        try {  
			// Formatting and reparsing with yyyy-MM-dd drops the time of day, so two times on the
			// same date give 0.
			smdate=sdf.parse(sdf.format(smdate));  
			bdate=sdf.parse(sdf.format(bdate));  
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		// Elapsed milliseconds are divided by 86,400,000 and truncated. For example, midnight to
		// midnight three days later gives 259,200,000 / 86,400,000 = 3; if bdate is earlier, the
		// result is negative.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
    }  
	
	/**
	 * 按照yyyy-MM-dd格式转换字符串为日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date parseDefaultDate(String date) {
		return parseDate(date, "yyyy-MM-dd");
	} 
	
	/**
	 * 按照设定格式转换字符串为日期
	 * 
	 * @param strDate
	 * @param pattern
	 * @return
	 */
	public static Date parseDate(String strDate, String pattern) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Any exception, including a null strDate or unparseable text, is caught and printed,
			// and null is returned.
			date = format.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

		
		public static String formatDate(String format, Date dt) {
			if (dt == null)
				return "";
			// A null or blank pattern falls back to yyyy-MM-dd; a null date has already returned
			// "".
			if (format == null || format.trim().equals(""))
				format = "yyyy-MM-dd";
			SimpleDateFormat fmt = new SimpleDateFormat(format);
			return fmt.format(dt);
		}

		public static String getCurrentDateStr() {
			return getCurrentTime("yyyy-MM-dd");
		}

		/**
		 * @param format
		 * @return
		 */
		public static String getCurrentTime(String format) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			String currentTime = sdf.format(date);
			return currentTime;
		}
}
