/*
 * Date helpers built on SimpleDateFormat and Calendar, using the default locale and time zone. A
 * new formatter is created on each call.
 */
package elraRen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class UtilDate {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	/** pattern 为 null 时用 DEFAULT_PATTERN */
	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(date);
	}

	public static String getCurrentDateStr() {
		return formatDate(DEFAULT_PATTERN, new Date());
	}

	/** 按 DEFAULT_PATTERN 解析，解析不了返回 null */
	public static Date parseDefaultDate(String str) {
		try {
			// The default formatter is lenient, and parse reads only a leading match, so text
			// after the date is ignored.
			return new SimpleDateFormat(DEFAULT_PATTERN).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 从 start 到 end 相差的天数（按日历日），end 在后为正 */
	public static int daysBetween(Date start, Date end) {
		// Both ends are moved to midnight, so 23:00 to 01:00 the next day counts as 1. Rounding
		// absorbs a daylight-saving day of 23 or 25 hours.
		return (int) Math.round((dayStart(end) - dayStart(start)) / (24 * 3600 * 1000.0));
	}

	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
