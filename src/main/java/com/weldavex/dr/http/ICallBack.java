/*
 * Receives BaseHttpTask outcomes: parsed data, data errors or network failures.
 */
package com.weldavex.dr.http;

import com.android.volley.VolleyError;

public interface ICallBack {
	<T> void onSuccess(T object, String message);
	<T> void onDataError(T object);
	void onNetError(VolleyError error);
	
}
