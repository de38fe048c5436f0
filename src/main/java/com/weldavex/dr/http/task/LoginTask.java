/*
 * Builds Login parameters.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class LoginTask extends BaseHttpTask {

	public LoginTask(String username, String password) {
		// Exceptions from these puts are only printed, so the task may be left partly filled.
		try {
			mParams.put("APINAME", "Login");
			mParams.put("username", username);
			mParams.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
