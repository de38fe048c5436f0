/*
 * Builds a paged FoodList query filtered by keyword.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class FoodListSearchTask extends BaseHttpTask {
	public FoodListSearchTask(boolean isAll,int start,int limit,String keyword) {
		 
		mParams.put("APINAME", "FoodList");
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		mParams.put("keyword", keyword);
		// With isAll false, the list is narrowed by doctorId from Constants.getUserBean(); with
		// isAll true, no user bean is needed.
		if(!isAll){
			mParams.put("doctorId",Constants.getUserBean().getUser_id());
		}
	}
}
