/*
 * Builds a paged FoodList query without a keyword; isAll true skips both the doctorId filter and
 * the Constants lookup.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class FoodListTask extends BaseHttpTask {
	public FoodListTask(boolean isAll,int start,int limit) {
		 
		mParams.put("APINAME", "FoodList");
		mParams.put("start", start+"");
		mParams.put("limit", limit+"");
		if(!isAll){
			mParams.put("doctorId",Constants.getUserBean().getUser_id());
		}
	}
}
