/*
 * Builds MessageInfo parameters naming a userid and an other id, both from the caller.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class MessageDetailTask extends BaseHttpTask {

	public MessageDetailTask(String userid, String other) {

		mParams.put("APINAME", "MessageInfo");
		mParams.put("userid", userid);
		mParams.put("other", other);

	}
}
