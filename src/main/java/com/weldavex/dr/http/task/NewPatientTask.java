/*
 * Builds NewPatient parameters holding only the given mobile number.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class NewPatientTask extends BaseHttpTask {
	public NewPatientTask(String mobile) {
		mParams.put("APINAME", "NewPatient");
		mParams.put("mobile", mobile);
		
	}
}
