/*
 * Builds AddFoodTherapy parameters for one food id with start and expiry times and content, adding
 * doctorId from Constants and patientId from ConfigManager.
 */
package com.weldavex.dr.http.task;

import android.content.Context;

import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class EditFoodManagerTask extends BaseHttpTask {

	public EditFoodManagerTask(Context context,String foodId, String startTime, String expireTime,String content) {
		mParams.put("APINAME", "AddFoodTherapy");
		mParams.put("foodId", foodId);
		// Constants.getUserBean() must return non-null, or construction throws
		// NullPointerException.
		mParams.put("doctorId", Constants.getUserBean().getUser_id());
		mParams.put("patientId",ConfigManager.getPatientId(context));
		mParams.put("startTime", startTime);
		mParams.put("expireTime", expireTime);
		mParams.put("content", content);
	}
}
