/*
 * Lifecycle callbacks for a request with status codes; the constants pair 200 with success, 404
 * with failure and 0 with data errors.
 */
package com.weldavex.dr.http;

import org.apache.http.Header;

/**
 * 请求的回调
 */
public interface IHttpResponseHandler {

	public static final int SUCCEED = 200;//成功
	public static final int FAILED = 404;//失败
	public static final int DATAERROR = 0; //数据异常

	void onStart();

	void onFinish();

	void onSuccess(int statusCode, Header[] headers, Object response);

	void onError(int statusCode, String errorMsg);

	void onDataError(int statusCode, Object object);

}
