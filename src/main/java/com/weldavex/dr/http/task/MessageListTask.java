/*
 * Builds paged MessageList parameters; index and count become decimal strings, so 0 and 20 give
 * "0" and "20".
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class MessageListTask extends BaseHttpTask {

	public MessageListTask(String userid, int index, int count) {
		mParams.put("index", index + "");
		mParams.put("count", count + "");
		mParams.put("userid", userid);

		mParams.put("APINAME", "MessageList");
	}
}
