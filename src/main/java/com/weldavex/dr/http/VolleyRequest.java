/*
 * Static wrapper around one Volley request queue that builds JSON object, JSON array and string
 * requests and enqueues them. The queue is created when the class loads, using DrApplication's
 * context, so this class must not be used before the application's onCreate. String requests are
 * tagged with their listener, so cancleRequest(Object) can drop them by that tag. JSON object
 * requests are kept only in one static field, so only the latest one can be cancelled.
 */
package com.weldavex.dr.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weldavex.dr.app.DrApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyRequest {
	public static final String TAG = VolleyRequest.class.getSimpleName();
	/**
	 * Ten seconds for the first attempt, used by both string request retry policies.
	 */
	public static final int SOCKET_TIMEOUT = 10 * 1000;

	private static RequestQueue mQueue = Volley.newRequestQueue(DrApplication.getmInstance());
	private static JsonObjectRequest mJsonObjectRequest;

	private VolleyRequest() {
	};

	/**
	 * Volley's stop halts the dispatchers, and nothing in this class starts them again, so
	 * requests added afterwards are never processed.
	 */
	public static void stop() {
		if (mQueue != null)
			mQueue.stop();
	}

	public static void doJsonObjectPost(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {
		};
		mQueue.add(mJsonObjectRequest);
	}

	public static void doJsonObjectGet(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonRequest, listener, errorListener) {

		};
		mQueue.add(mJsonObjectRequest);
	}

	/******** 最原始版 *********/
	public static <T> void doJsonRequest(String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// 参数 method：get/post等,参数默认get
		// 参数 url：网络请求地址
		// 参数 request Body：请求的参数信息
		// 参数 listener：返回的回调监听
		// 参数 errorListener：错误的监听
		JsonRequest<T> request = new JsonRequest<T>(Request.Method.GET, url, requestBody, listener, errorListener) {

			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				return null;
			}

		};
		// 将该请求添加入队列
		mQueue.add(request);

	}

	/** 暂时无用 */
	public static void doPost(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
	}

	public static void cancleRequest() {
		if (mJsonObjectRequest != null)
			mJsonObjectRequest.cancel();

	}

	/** 取消以 tag 标记的请求 **/
	public static void cancleRequest(Object tag) {
		// Volley matches tags by identity, so passing a listener cancels every pending string
		// request created with that same listener object.
		mQueue.cancelAll(tag);
	}

	public static void doJsonArrayGet(String url, final RequestParams mParams, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// GET 请求不发送 getParams，参数拼接在 url 上
		String fullUrl = url;
		try {
			// On an encoding failure the bare url is requested, without any parameters.
			fullUrl = BaseHttpTask.getUrl(url, mParams != null ? mParams.getParams() : null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonArrayRequest mJsonArrayRequest = new JsonArrayRequest(fullUrl, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return mParams != null ? mParams.getParams() : null;
			}

		};
		mQueue.add(mJsonArrayRequest);
	}

	/** StringRequest 网络post请求 **/
	public static void doStringPost(String url, final RequestParams mParams, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// With the retry policy below, Volley allows 2 retries after the first try, and a backoff
		// of 1.0 doubles the timeout each time: 10 s, then 20 s, then 40 s.
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends this map as the form-encoded POST body; a null map sends no body.
				return mParams != null ? mParams.getParams() : null;
			}
		};
		// Set the retry policy for this request.设置请求的超时时间与请求的次数
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 2, 1.0f));
		// This tag is what lets BaseHttpTask.cancleRequest find the request by its listener.
		mStringRequest.setTag(listener);
		// 将该请求添加入队列
		mQueue.add(mStringRequest);
	}

	public static void doStringGet(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// This constructor uses GET, so parameters must already be in url; with three retries the
		// attempts time out at 10, 20, 40 and 80 s.
		StringRequest mStringRequest = new StringRequest(url, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		// Set the retry policy for this request.设置请求的超时时间与请求的次数
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 3, 1.0f));
		mStringRequest.setTag(listener);
		// 将该请求添加入队列
		mQueue.add(mStringRequest);
	}
}
