/*
 * Builds Register parameters from mobile, name, password and inviter.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class RegisterTask extends BaseHttpTask {
	public RegisterTask(String mobile, String turename, String password,
			String inviter) {
		mParams.put("APINAME", "Register");
		mParams.put("mobile", mobile);
		// The turename argument is stored under the key truename.
		mParams.put("truename", turename);
		mParams.put("password", password);
		mParams.put("inviter", inviter);

	}
}
