/*
 * Builds DoctorRecipeInfo parameters for the given recipe id only.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class SportsRecipeInfoTask extends BaseHttpTask {
	public SportsRecipeInfoTask(String recipeid) {
		 
		mParams.put("recipeid", recipeid);
		mParams.put("APINAME", "DoctorRecipeInfo");
	}
}
