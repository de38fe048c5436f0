/*
 * Builds a paged DoctorRecipeList query of type meridian, without a keyword.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class ChineseMedicineListTask extends BaseHttpTask {
	public ChineseMedicineListTask(boolean isAll,String doctorid,int start,int limit) {
		 
		mParams.put("APINAME", "DoctorRecipeList");
		if(!isAll){
			mParams.put("doctorId",doctorid);
		}
		mParams.put("type","meridian");
		// start and limit become decimal strings; for example, start 20 and limit 10 give "20" and
		// "10".
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
	}
}
