/*
 * Builds WithdrawRecord parameters for the userid from Constants.getUserBean(), which must be
 * non-null.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class OutRecordTask extends BaseHttpTask {
	public OutRecordTask() {
		 
		mParams.put("APINAME", "WithdrawRecord");
		mParams.put("userid", Constants.getUserBean().getUser_id());
		 
	}
}
