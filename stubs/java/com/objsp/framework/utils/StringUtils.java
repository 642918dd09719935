// Stand-in for the objsp framework's StringUtils.
package com.objsp.framework.utils;

public class StringUtils {

	/** null or length 0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
