/*
 * Fills the inherited mParams for the Favorite call, taking userid, type and objectId straight
 * from the caller.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

/**
 * 
 *添加常用食谱/运动
 */
public class AddCommonRecipeTask extends BaseHttpTask {

	public AddCommonRecipeTask(String userid, String type, String objectId) {
		mParams.put("userid", userid);
		mParams.put("type", type);
		mParams.put("objectId", objectId);
		mParams.put("APINAME", "Favorite");
	}
}
