/*
 * Base for typed API calls against a single endpoint. A subclass fills mParams, picks how to parse
 * the reply with setParserType and sets a callback, then calls doStringPost or doStringGet, both
 * of which add an appkey parameter. Replies reach stringListener, which reads a status, message
 * and data envelope and turns data into an object, a list or a raw string for the callback.
 * Network failures go through errorListener to onNetError. setCallBack must be called before any
 * reply arrives, because both listeners call mCallBack without a null check.
 */
package com.weldavex.dr.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldavex.dr.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHttpTask<T> {
	/** 服务器地址 **/
	public static final String URL = "http://www.doctor-api.example/api/doctor.php";
	public static final String TAG = BaseHttpTask.class.getSimpleName();

	public static final String HTTP_OK = "1";
	public static final String HTTP_ERROR = "0";

	/** 解析类型－列表 **/
	public int TYPE_OBJ_LIST = 1;
	/** 解析类型－单个对象 **/
	public int TYPE_OBJ = 2;
	/** 解析类型－字符串 **/
	public int TYPE_STRING = 3;
	/** 解析type的data字段 **/
	public int TYPE_DATA = 4;

	/** 支持访问服务器类型：GET **/
	protected final static String GET = "get";
	/** 支持访问服务器类型：post **/
	protected final static String POST = "post";

	/**
	 * Defaults to string parsing, so without setParserType the callback receives data as a string.
	 */
	private int mParserType = TYPE_STRING;

	protected JSONObject mJsonRequest;
	protected RequestParams mParams;

	/**
	 * Required for TYPE_OBJ and TYPE_OBJ_LIST, since fastjson uses it to know what to build from
	 * data.
	 */
	public Class<T> mClazz;
	protected ICallBack mCallBack;

	public BaseHttpTask() {
		Logger.i(TAG, "BaseHttpTask init");
		mParams = new RequestParams();
		mJsonRequest = new JSONObject();
	}

	/**
	 * type should match one of the TYPE_ fields; TYPE_DATA matches no branch in stringListener, so
	 * with it a successful reply calls no callback.
	 */
	public void setParserType(int type, Class<T> clazz) {
		this.mParserType = type;

		this.mClazz = clazz;
	}

	public void setParserType(Class<T> clazz) {
		this.mParserType = TYPE_OBJ;

		this.mClazz = clazz;
	}

	public void setCallBack(ICallBack mCallBack) {
		this.mCallBack = mCallBack;
		Logger.i(TAG, "BaseHttpTask setCallBack mCallBack:" + mCallBack);
	}

	protected String getUrl() {
		return URL;
	}

	/**
	 * Cancels the last JSON object request made through VolleyRequest, wherever it came from, and
	 * every string request tagged with this task's listener.
	 */
	public void cancleRequest() {
		VolleyRequest.cancleRequest();
		VolleyRequest.cancleRequest(stringListener);
	}

	/** String 类型的post请求 **/
	public void doStringPost() {
		//接口需要加上唯一检验参数
		mParams.put("appkey", "YOUR_APP_KEY");
		Logger.d(TAG, "request url:" + getUrl() + "?" + mParams.toString());
		VolleyRequest.doStringPost(getUrl(), mParams, stringListener, errorListener);
	}

	/** String类型的get请求 **/
	public void doStringGet() {
		Map<String, String> params = mParams.getParams();
		//接口需要加上唯一检验参数 
		params.put("appkey", "YOUR_APP_KEY");
		Logger.d(TAG, "params:" + params.toString());
		try {
			// Built from the constant URL rather than getUrl(), so a subclass that overrides
			// getUrl() changes only the POST target.
			String url = getUrl(URL,params);
			VolleyRequest.doStringGet(url, stringListener, errorListener);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
		@Override
		public void onResponse(JSONArray response) {
			if (response != null) {
				Logger.i(TAG, "onSuccess:" + response.toString());
			}
		}

	};

	/**
	 * Handles a successful HTTP reply: status "1" dispatches by parser type, "0" reports message
	 * as a data error, and any other status calls no callback.
	 */
	private Response.Listener<String> stringListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e(TAG, "onResponse success :"+response);
			try {
				// 获取到的状态
				BaseEntity entity = JSON.parseObject(response, BaseEntity.class);
				String status = entity.getStatus();
				String message = entity.getMessage();
				// 解析data中的数据
				String data = entity.getData();

				// A missing status makes this throw NullPointerException, which the catch below
				// reports as a parse failure.
				if (status.equals(HTTP_OK)) {
					// 解析data中的对象
					if (mParserType == TYPE_OBJ) {
						T object = null;
						if (!TextUtils.isEmpty(data)) {
							object = JSON.parseObject(data, mClazz);
						}
						// object stays null when data is empty, so callbacks must accept a null
						// result.
						mCallBack.onSuccess(object, message);
					} else if (mParserType == TYPE_OBJ_LIST) {
						List<T> objects = null;
						if (!TextUtils.isEmpty(data)) {
							Logger.d(TAG, "data:" + data);
							objects = JSON.parseArray(data, mClazz);
							mCallBack.onSuccess(objects, message);
						} else {
							mCallBack.onSuccess(null, message);
						}
					}
					// 解析data中的字符串
					if (mParserType == TYPE_STRING) {
						mCallBack.onSuccess(data, message);
					}

				} else if(status.equals(HTTP_ERROR)){
					Logger.e(TAG, "HTTP_ERROR :"+500);
					mCallBack.onDataError(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, from parsing or from inside the callback itself, ends up here as
				// a data error.
				mCallBack.onDataError("数据解析失败");
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.e(TAG, "onNetError:" + error);
			mCallBack.onNetError(error);
		}

	};

	/*** 将请求参数进行拼接 **/
	// 请求格式：url?key1=value1&key2=value2
	static String getUrl(String path, Map<String, String> params) throws UnsupportedEncodingException {

		// For example, path p with {a=1, b=x y} gives p?a=1&b=x+y; keys are not encoded, order
		// follows the map's iteration, and null or empty params give p followed by a bare '?'.
		StringBuilder sb = new StringBuilder();
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();// 参数中的名字
				String value = entry.getValue();// 参数值
				sb.append(key);
				sb.append("=");
				sb.append(URLEncoder.encode(value, "UTF-8"));
				sb.append("&");
			}
			// Drops the trailing '&' left by the loop.
			sb.deleteCharAt(sb.length() - 1);

		}
		String url = path + "?" + sb.toString();
		Logger.d(TAG, "get请求的url:" + url);
		return url;

	}
}
