/*
 * Builds AddFriend parameters, pairing the id from Constants.getUserBean() as userid with the
 * given doctor id as friendid.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class AddDoctorTask extends BaseHttpTask {
	public AddDoctorTask(String doctorid) {
		 
		mParams.put("APINAME", "AddFriend");
		mParams.put("userid", Constants.getUserBean().getUser_id());
		mParams.put("friendid", doctorid);
		 
	}
}
