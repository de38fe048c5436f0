/*
 * Builds GetSurvey parameters keyed by doctorId from Constants.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class GetSurveyTask extends BaseHttpTask {
	public GetSurveyTask() {
		 
		// Appending "" turns the id into a string; a null id would become the text "null".
		mParams.put("doctorId", Constants.getUserBean().getUser_id()+"");
		mParams.put("APINAME", "GetSurvey");
		
	}
}
