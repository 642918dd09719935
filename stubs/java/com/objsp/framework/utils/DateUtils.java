// Stand-in for the objsp framework's DateUtils: formatted dates.
package com.objsp.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** Now, e.g. 2020年03月05日 14:30 */
	public static String getDateCN() {
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date());
	}

	/** Today, e.g. 2020-03-05 */
	public static String getDateEN() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Epoch milliseconds as yyyy-MM-dd HH:mm:ss */
	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}

	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}
}
