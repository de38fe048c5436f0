/*
 * Builds DelRelation parameters, pairing the Constants.getUserBean() id as userid with the given
 * friendid.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class DeleteMyTeamTask extends BaseHttpTask {
	public DeleteMyTeamTask(String friendid) {
		 
		mParams.put("APINAME", "DelRelation"); 
		mParams.put("userid", Constants.getUserBean().getUser_id());
		mParams.put("friendid", friendid);
	}
}
