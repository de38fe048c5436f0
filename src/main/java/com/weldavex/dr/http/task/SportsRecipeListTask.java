/*
 * Builds a paged DoctorRecipeList query without a type or keyword.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class SportsRecipeListTask extends BaseHttpTask {
	public SportsRecipeListTask(String doctorid,int start,int limit,int favorite) {
		 
		mParams.put("APINAME", "DoctorRecipeList");
		
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		mParams.put("favorite", favorite+"");
		// A favorite of 0 omits doctorId, leaving doctorid unused; any other value adds it.
		if(favorite!=0){
			mParams.put("doctorId", doctorid);
		}
	}
}
