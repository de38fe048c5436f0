/*
 * Builds AddScore parameters: the score string plus doctorId and patientId from Constants, whose
 * getUserBean() must return non-null.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class AddScore extends BaseHttpTask {
	public AddScore(String score) { 
		mParams.put("APINAME", "AddScore");
		mParams.put("doctorId", Constants.getUserBean().getUser_id());
		mParams.put("patientId", Constants.getPatientId());
		mParams.put("score", score);
	}
}
