/*
 * Builds DoctorReview parameters, with doctorid set to the id from Constants.getUserBean().
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class MyCommentTask extends BaseHttpTask {
	public MyCommentTask() { 
		mParams.put("APINAME", "DoctorReview");
		mParams.put("doctorid", Constants.getUserBean().getUser_id());
		 
	}
}
