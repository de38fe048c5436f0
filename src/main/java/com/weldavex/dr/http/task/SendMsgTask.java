/*
 * Builds SendMessage parameters for a reciever, sender, text and attachment.
 */
package com.weldavex.dr.http.task;

import android.text.TextUtils;

import com.weldavex.dr.http.BaseHttpTask;

public class SendMsgTask extends BaseHttpTask {

	public SendMsgTask(String reciever, String sender, String text,
			String attachment) {
		mParams.put("APINAME", "SendMessage");
		mParams.put("reciever", reciever);
		mParams.put("sender", sender);
		// Null or empty text is replaced by a fixed default string, so the text entry is never
		// empty.
		if (TextUtils.isEmpty(text)) {
			text = "请看附件";
		}
		mParams.put("text", text);
		mParams.put("attachment", attachment);

	}
}
