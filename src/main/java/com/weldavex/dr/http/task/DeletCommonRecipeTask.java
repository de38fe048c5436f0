/*
 * Builds DelFavorite parameters for the given object id and type, with userid from
 * Constants.getUserBean(), which must be non-null.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

/**
 * 
 * 删除我的常用食谱/运动
 */
public class DeletCommonRecipeTask extends BaseHttpTask {

	public DeletCommonRecipeTask(String objectId, String type) {
		mParams.put("APINAME", "DelFavorite");
		mParams.put("userid", Constants.getUserBean().getUser_id());
		mParams.put("type", type);
		mParams.put("objectId", objectId);
	}
}
