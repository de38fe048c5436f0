/*
 * Builds UnreadMessage parameters for the userid from Constants.getUserBean(), which must be
 * non-null.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class UnReadMsgTask extends BaseHttpTask {

	public UnReadMsgTask() {

		mParams.put("APINAME", "UnreadMessage");
		mParams.put("userid", Constants.getUserBean().getUser_id());
	}
}
