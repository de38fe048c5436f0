/*
 * Builds a parameter set holding only the APINAME value Banner.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class BannerTask extends BaseHttpTask {
	public BannerTask() { 
		mParams.put("APINAME", "Banner"); 
	}
}
