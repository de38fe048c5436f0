/*
 * Builds a paged DoctorRecipeList query of type motto, without a keyword.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class DoctorWordTask extends BaseHttpTask {
	public DoctorWordTask(boolean isAll,int start,int limit) {
		 
		mParams.put("APINAME", "DoctorRecipeList");
		// With isAll false, the Constants user id is added as doctorid; with isAll true, no user
		// bean is read, so a null bean is harmless.
		if(!isAll){
			mParams.put("doctorid", Constants.getUserBean().getUser_id());
		}
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		mParams.put("type","motto");
		
	}
}
