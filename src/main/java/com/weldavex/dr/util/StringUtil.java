/*
 * Validates mobile numbers by pattern, checks for null or empty text, and formats counts of
 * seconds as mm:ss.
 */
package com.weldavex.dr.util;

public class StringUtil {

	public static boolean isMobile(String str) {
		// Eleven digits: a 1, then 3 to 9, then nine more. For example, 13800000000 matches, while
		// 12800000000 and 1380000000 do not.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isMobileNO(String str) {
		return isMobile(str);
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Minutes are not wrapped at 60: 125 gives 02:05, and 3725 gives 62:05.
	 */
	public static String get_ms_String(long time) {
		long min = time / 60, s = time % 60;
		return (min < 10 ? "0" : "") + min + ":" + (s < 10 ? "0" : "") + s;
	}
}
