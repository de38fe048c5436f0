/*
 * Keeps one lazily created instance that holds the current UserInfo and a new patient id in memory
 * only. Unlike Constants, it persists nothing, so these values last only as long as the process.
 * phone is a separate static field.
 */
package com.weldavex;

import com.weldavex.dr.modle.UserInfo;

public class UserInfoManager {
	private static UserInfoManager mInstance = null;
	private UserInfo mUserInfo;
	private String newPatientId;
	public static String phone = "";

	private UserInfoManager() {

	}
	public String getNewPatientId() {
		return newPatientId;
	}

	public void setNewPatientId(String newPatientId) {
		this.newPatientId = newPatientId;
	}
	public static UserInfoManager getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfoManager();
		}
		return mInstance;
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

}
