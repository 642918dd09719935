/*
 * Small string checks: null or empty, an 11-digit number starting with 1, and a code point count.
 */
package elraRen.utils;

/**
 * 字符串工具
 */
public class UtilString {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 11 位手机号，以 1 开头 */
	public static boolean isMobileNO(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/** 字符个数（汉字算一个） */
	public static int getCharCount(String str) {
		// Counts code points, so a surrogate pair counts once; str must not be null.
		return str.codePointCount(0, str.length());
	}
}
