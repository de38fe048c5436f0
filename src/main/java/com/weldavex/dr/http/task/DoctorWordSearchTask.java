/*
 * Builds a paged DoctorRecipeList query of type motto, filtered by keyword.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class DoctorWordSearchTask extends BaseHttpTask {
	public DoctorWordSearchTask(boolean isAll,int start,int limit,String keyword) {
		 
		mParams.put("APINAME", "DoctorRecipeList");
		// Only when isAll is false is doctorid added, read from Constants.getUserBean(); otherwise
		// no user bean is read.
		if(!isAll){
			mParams.put("doctorid", Constants.getUserBean().getUser_id());
		}
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		mParams.put("type","motto");
		mParams.put("keyword", keyword);
	}
}
