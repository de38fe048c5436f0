/*
 * Builds addmotto parameters holding text, startDate and endDate, with doctorId from Constants and
 * patientId resolved by ConfigManager from the given context.
 */
package com.weldavex.dr.http.task;

import android.content.Context;

import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class SendWordTask extends BaseHttpTask {
	public SendWordTask(Context context,String text,String startDate,String endDate) {
		 
		mParams.put("APINAME", "addmotto");
		// Requires Constants.getUserBean() to return non-null.
		mParams.put("doctorId", Constants.getUserBean().getUser_id());
		mParams.put("patientId", ConfigManager.getPatientId(context));
		mParams.put("text", text);
		mParams.put("startDate", startDate);
		mParams.put("endDate", endDate);
	}
}
