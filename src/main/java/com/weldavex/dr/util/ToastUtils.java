/*
 * Shows a toast in one call from a text string or a string resource id. showMessage uses
 * LENGTH_SHORT and showMessageLong uses LENGTH_LONG.
 */
package com.weldavex.dr.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showMessage(Context context, String strMsg) {
		Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
		
	}
	
	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		
	}
	
	public static void showMessageLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	public static void showMessageLong(Context context, String strMsg) {
		Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
	}
}
