/*
 * Builds DoctorArticle parameters, keyed doctor_id, with the id from Constants.getUserBean(),
 * which must be non-null.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class MyArticlTask extends BaseHttpTask {

	public MyArticlTask() {
		mParams.put("APINAME", "DoctorArticle");
		mParams.put("doctor_id", Constants.getUserBean().getUser_id());
		
	}
}
