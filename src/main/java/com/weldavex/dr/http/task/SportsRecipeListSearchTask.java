/*
 * Builds a paged, keyword-filtered DoctorRecipeList query with no type entry.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class SportsRecipeListSearchTask extends BaseHttpTask {
	public SportsRecipeListSearchTask(String doctorid,int start,int limit,int favorite,String keyword) {
		 
		mParams.put("APINAME", "DoctorRecipeList");
		
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		mParams.put("keyword", keyword);
		mParams.put("favorite", favorite+"");
		// favorite is always sent, but doctorId only when favorite is non-zero; favorite 0 drops
		// doctorid entirely.
		if(favorite!=0){
			mParams.put("doctorId", doctorid);
		}
		
		
	}
}
