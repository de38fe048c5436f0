/*
 * Builds Profile parameters for a caller-supplied user id instead of the Constants user.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class GetUserIfnoTask extends BaseHttpTask {
	public GetUserIfnoTask(String userid) {
		mParams.put("user_id", userid);
		mParams.put("APINAME", "Profile");
	}
}
