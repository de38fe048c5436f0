/*
 * Process-wide singleton that keeps the last login name and password in the app's default
 * SharedPreferences. Each write is committed at once, so the values survive restarts. A single
 * editor, made in the constructor, serves every write. The remember-me flag lives only in memory
 * and starts as false in each new process.
 */
package com.weldavex.dr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 用于登陆的内容 存储
 */
public class LoginHelper {
	private static final String DEFAULT_LOGIN_NAME = "";
	private static final String KEY_LOGIN_NAME = "login_name";
	private static final String KEY_LOGIN_PWD = "login_pwd";
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	private boolean isRemeberMe;
	private static LoginHelper instance;
	private static final String TAG = LoginHelper.class.getSimpleName();

	/**
	 * Synchronized so two threads cannot each create an instance. Only the first context passed is
	 * used to open the preferences; later contexts are ignored.
	 */
	public static synchronized LoginHelper getInstance(Context appContext) {
		if (null == instance) {
			instance = new LoginHelper(appContext);
		}
		return instance;
	}

	@SuppressLint("CommitPrefEdits") private LoginHelper(Context context) {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mSharedPreferences.edit();
	}

	public String getLastLoginName() {
		String lastLoginName = mSharedPreferences.getString(KEY_LOGIN_NAME, DEFAULT_LOGIN_NAME);
		Logger.i(TAG, "getLastLoginName lastLoginName = "+lastLoginName);
		return lastLoginName;
	}

	public void setLastLoginName(String lastLoginName) {
		Logger.i(TAG, "setLastLoginName name = "+lastLoginName);
		mEditor.putString(KEY_LOGIN_NAME, lastLoginName);
		mEditor.commit();
	}
	
	public void setLastLoginPwd(String lastLoginPwd) {
		// Logs only the method name, so the password value does not reach the log.
		Logger.i(TAG, "setLastLoginPwd");
		mEditor.putString(KEY_LOGIN_PWD, lastLoginPwd);
		mEditor.commit();
	}
	
	public String getLastLoginPwd() {
		// Falls back to DEFAULT_LOGIN_NAME when no password is stored, the same default the name
		// getter uses.
		String lastLoginPwd = mSharedPreferences.getString(KEY_LOGIN_PWD, DEFAULT_LOGIN_NAME);
		Logger.i(TAG, "getLastLoginPwd");
		return lastLoginPwd;
	}
	
	public void setIsRemeberMe(boolean isRemeberMe) {
		this.isRemeberMe = isRemeberMe;
	}
	
	public boolean isRemeberMe() {
		return isRemeberMe;
	}

}
