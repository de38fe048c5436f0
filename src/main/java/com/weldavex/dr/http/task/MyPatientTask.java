/*
 * Builds MyPatient parameters for a caller-supplied userid, without reading Constants.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class MyPatientTask extends BaseHttpTask {

	public MyPatientTask(String userid) {
		mParams.put("userid", userid);
		mParams.put("APINAME", "MyPatient");
	}
}
