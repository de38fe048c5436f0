/*
 * Builds Password parameters carrying old and new passwords, plus user_id and user_name both read
 * from Constants.getUserBean().
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class UpdatePwd2Task extends BaseHttpTask {

	public UpdatePwd2Task(String old_password, String new_password) {
		mParams.put("APINAME", "Password");
		// getUserBean() is called twice here, so it must return non-null both times.
		mParams.put("user_id", Constants.getUserBean().getUser_id());
		mParams.put("user_name", Constants.getUserBean().getUserAccountName());
		mParams.put("old_password", old_password);
		mParams.put("new_password", new_password);
	}
}
