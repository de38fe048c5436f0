/*
 * Builds AddAdvice parameters from an examine item and advice text, filling operator and userid
 * from the shared Constants state.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class AddDoctorSuggestionTask extends BaseHttpTask {
	public AddDoctorSuggestionTask(String examineItem,String advice) {
		 
		mParams.put("APINAME", "AddAdvice");
		mParams.put("operator", Constants.getUserBean().getUser_id());
		mParams.put("userid", Constants.getPatientId());
		mParams.put("examineItem", examineItem);

		// The conclusion entry is always an empty string, whatever the caller passes.
		mParams.put("conclusion", "");
		mParams.put("advice", advice);
	}
}
