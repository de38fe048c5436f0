/*
 * Gates android.util.Log by the fixed LogGrade: a level prints only when LogGrade exceeds its
 * threshold, from 1 for i to 4 for e. At 5, everything prints.
 */
package com.weldavex.dr.util;

import android.util.Log;

public class Logger {
	private static int LogGrade = 5;

	public static void i(String tag, String msg) { // 普通信息
		if (LogGrade > 1) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) { // 调试信息
		if (LogGrade > 2) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LogGrade > 3) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) { // 输出错误信息
		if (LogGrade > 4) {
			Log.e(tag, msg);
		}
	}
}
