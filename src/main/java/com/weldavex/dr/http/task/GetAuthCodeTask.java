/*
 * Builds ValidateCode parameters holding only the given mobile number.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class GetAuthCodeTask extends BaseHttpTask {

	public GetAuthCodeTask(String mobile) {
		mParams.put("APINAME", "ValidateCode");
		mParams.put("mobile", mobile);
	}
}
