/*
 * Builds UpdateProfile parameters: the Constants user id plus eleven caller-supplied profile
 * fields, each copied under its own key.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class UpdateInfoTask extends BaseHttpTask {
	public UpdateInfoTask(String username,String trueName,String mobile,String sex,String birth,String department,String title,String hospital,String serviceDetail,String stepGoal,String healthGoal) {
		
		// The user id is read first, so a null user bean throws before any caller value is stored.
		mParams.put("userid", Constants.getUserBean().getUser_id());
		mParams.put("APINAME", "UpdateProfile");
		
		// username is stored under userName, and serviceDetail under introduce.
		mParams.put("userName", username);
		mParams.put("trueName", trueName);
		mParams.put("mobile", mobile);
		mParams.put("sex", sex);
		mParams.put("birth", birth);
		mParams.put("department", department);
		mParams.put("title", title);
		mParams.put("hospital", hospital);
		mParams.put("introduce", serviceDetail);
		mParams.put("stepGoal", stepGoal);
		mParams.put("healthGoal", healthGoal);
	}
}
