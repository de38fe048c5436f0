/*
 * Builds Profile parameters for the user id held in Constants.getUserBean(), which must be
 * non-null.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class GetMyInfoTask extends BaseHttpTask {

	public GetMyInfoTask() {
		mParams.put("user_id", Constants.getUserBean().getUser_id());
		mParams.put("APINAME", "Profile");
	}
}
