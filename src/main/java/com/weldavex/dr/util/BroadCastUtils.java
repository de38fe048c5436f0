/*
 * Sends action-only broadcasts through LocalBroadcastManager, so they reach only receivers
 * registered in this app's process. Each public send method passes one action constant to the
 * private sendLocalBroadcast. That method builds an Intent holding just that action, so a receiver
 * must register for the same string.
 */
package com.weldavex.dr.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadCastUtils {
	private final static String APP_PREFIX_ACTION = "com.qhg.healthbetter.action.";
	public final static String APP_UPVIDEO_ACTION = "com.qhg.healthbetter.action.uploadvideo";
	public final static String USER_LOGIN_SUCCESS = "com.qhg.healthbetter.action.user_login_success";
	public final static String USER_PHOTO_UPDATE_SUCCESS = "com.qhg.healthbetter.action.user_photo_update_success";
	public final static String USER_LOGOUT_SUCCESS = "com.qhg.healthbetter.action.user_logout_success";
	
	/**
	 * These actions lack the package-style prefix the constants above carry, so a receiver filter
	 * must use these exact short strings.
	 */
	public final static String ADD_DIARY_SUCCESS = "add_diary_success";
	public final static String SEND_MESSAGE_SUCCESS = "send_msg_success";
	public final static String UPDATE_BASE_DATA = "update_base_data";
	public final static String UPDATE_PHOTO = "update_photo";
	public static void sendAddDiarySuccessBroadCast(Context context) {
		 sendLocalBroadcast(context, ADD_DIARY_SUCCESS);
	}	
	
	public static void sendMsgSuccessBroadCast(Context context){
		 sendLocalBroadcast(context, SEND_MESSAGE_SUCCESS);
	}
	
	public static void sendUserLoginSuccessBroadCast(Context context) {
		 sendLocalBroadcast(context, USER_LOGIN_SUCCESS);
	}
	
	public static void sendUpdateBaseDataBroadCast(Context context) {
		 sendLocalBroadcast(context,  UPDATE_BASE_DATA);
	}
	
	public static void sendUserPhotoUpdateSuccess(Context context) {
		 sendLocalBroadcast(context,  USER_PHOTO_UPDATE_SUCCESS);
	}
	
	
	/**
	 * The Intent carries no extras, so receivers can tell events apart only by action.
	 */
	private static void sendLocalBroadcast (Context context, String action) {
		 Intent intent = new Intent();
   	     intent.setAction(action);
   	     LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	private static void sendLocalBroadcast (Context context, Intent intent) {
   	     LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
}
