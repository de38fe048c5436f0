/*
 * Shared base for the xutil_task request singletons: it holds one HttpUtils for all of them and
 * posts results to an Android Handler, where what names the request and arg1 the outcome.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.os.Message;

import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.HttpUtils;

public class BaseController {

	public static final String TAG = BaseController.class.getSimpleName();

	/**
	 * Static and created lazily by the first constructor call, so every subclass instance sends
	 * through the same HttpUtils object.
	 */
	public static HttpUtils httpUtils;

	public BaseController() {
		if (null == httpUtils) {
			httpUtils = new HttpUtils();
		}
	}

	protected void sendMsg(Handler handler, int type, int result, Object obj) {
		if (handler != null) {
			// Removing a queued message with the same what keeps only the newest result per type;
			// an older result not yet handled is lost.
			boolean pending = handler.hasMessages(type);
			System.out.println("is :" + pending);
			if (pending) {
				handler.removeMessages(type);
			}
			Message msg = new Message();
			msg.what = type;
			msg.arg1 = result;
			msg.obj = obj;
			Logger.i(TAG, "message.what:" + msg.what + ",message.arg1:"
					+ msg.arg1 + ",message.obj:" + msg.obj);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same as the four-argument version, but obj stays null.
	 */
	protected void sendMsg(Handler handler, int type, int result) {
		if (handler != null) {
			boolean pending = handler.hasMessages(type);
			System.out.println("is :" + pending);
			if (pending) {
				handler.removeMessages(type);
			}
			Message msg = new Message();
			msg.what = type;
			msg.arg1 = result;
			Logger.i(TAG, "message.what:" + msg.what + ",message.arg1:"
					+ msg.arg1);
			handler.sendMessage(msg);
		}
	}
}
