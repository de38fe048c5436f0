/*
 * Builds a paged DoctorRecipeList query of type meridian, filtered by keyword.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class ChineseMedicineListSearchTask extends BaseHttpTask {
	public ChineseMedicineListSearchTask(boolean isAll,String doctorid,int start,int limit,String keyword) {
		 
		mParams.put("APINAME", "DoctorRecipeList");
		// When isAll is true, doctorId is left out, so the doctorid argument is ignored and may be
		// null.
		if(!isAll){
			mParams.put("doctorId",doctorid);
		}
		mParams.put("type","meridian");
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		mParams.put("keyword", keyword);
	}
}
