/*
 * Builds Password parameters from a caller-given user_name and new password, with no old password
 * or user_id.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class UpdatePwdTask extends BaseHttpTask {

	public UpdatePwdTask(String user_name, String new_password) {
		mParams.put("APINAME", "Password");
		mParams.put("user_name", user_name);
		mParams.put("new_password", new_password);
	}
}
