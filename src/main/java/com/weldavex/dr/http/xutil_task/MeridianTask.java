/*
 * Sends meridian, food-therapy and meridian-detail queries to the server and turns each JSON reply
 * into a message on the caller's Handler. Every query method puts the API name under the APINAME
 * key, adds its own id parameter and posts the request, then returns. An anonymous callback later
 * parses the reply into a BaseEntity and checks its status against ServerUrl.STATUS_OK or
 * STATUS_ERROR. It decodes the data string with fastjson and calls sendMsg with a what code from
 * Constants and a result code. The class is a lazily created singleton, so every caller shares one
 * instance and the httpUtils field it inherits.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.ChineseMedicine;
import com.weldavex.dr.modle.MeridianInfo;
import com.weldavex.dr.modle.MeridianList;
import com.weldavex.dr.modle.patient.FoodList;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MeridianTask extends BaseController {

	/**
	 * Set on the first getInstance call and reused after that; the private constructor keeps other
	 * code from creating more.
	 */
	private static MeridianTask instance;

	public static final String TAG = MeridianTask.class.getSimpleName();

	private static final String APINAME_MERIDIANLIST = "MeridianList";//经络列表
	
	private static final String APINAME_MERIDIANINFO = "MeridianInfo";

	/**
	 * Key of the query parameter that carries the API name; every request sets it before its own
	 * parameters.
	 */
	private static final String APINAME = "APINAME";
	private static final String APINAME_MERIDIAN = "Meridian";
	/**
	 * Holds the same text as APINAME_MERIDIANINFO. QueryDocMeridianInfo sends it to
	 * ServerUrl.DOCBaseUrl instead of BaseUrl, so the endpoint, not the name, decides which reply
	 * comes back.
	 */
	private static final String APINAME_docMERIDIANINFO = "MeridianInfo";
	

	private MeridianTask() {
	}

	/**
	 * A plain null check creates the instance on the first call; every later call returns that
	 * same object.
	 */
	public static MeridianTask getInstance() {
		if (instance == null)
			instance = new MeridianTask();

		return instance;
	}

	/**
	 * 获取经络列表
	 * 
	 * @param userid
	 *            :用户
	 * 
	 */
	public synchronized void QueryMeridianList(String userid,final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_MERIDIANLIST);
		// The userid + "" concatenation turns a null userid into the text "null" instead of
		// leaving the parameter out. This API uses the key user_id, while the food list uses
		// userid.
		params.addQueryStringParameter("user_id", userid + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + ServerUrl.BaseUrl + "?"
				+ params.getQueryStringParams());
		// The send call hands the request off and returns. The callback methods below run when the
		// reply or failure arrives, outside this method's synchronized lock, which covers only
		// building and sending the request.
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.BaseUrl, params,
				new RequestCallBack<BaseEntity>() {
			
			
			// onStopped and onLoading only log and defer to the library's default behaviour; no
			// message reaches the handler from them.
			@Override
					public void onStopped() {
						Log.i("test", "test");
						super.onStopped();
					}
			
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("test", "test");
						super.onLoading(total, current, isUploading);
					}
					
					@Override
					public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
						Logger.d(TAG, "HEALTH_MERIDIANLIST onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						try {
							// The result is concatenated into a string first, so a null result
							// reaches the parser as the text "null". If the parse yields null, the
							// getStatus call below throws and the catch reports HTTP_PARSE_ERROR.
							entity = JsonUtil.getObject(""
									+ String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析==" + entity.getStatus());
							// An empty or null data field is reported as HTTP_NO_DATA, but the
							// method does not return here. With STATUS_OK nothing more is sent,
							// because content is empty. With STATUS_ERROR a second message with
							// HTTP_ERROR_NET follows.
							if("".equals(entity.getData())||entity.getData()==null){
								sendMsg(handler, Constants.HEALTH_MERIDIANLIST,
										Constants.HTTP_NO_DATA);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.HEALTH_MERIDIANLIST,
									Constants.HTTP_PARSE_ERROR);
							// Returning here means a failed parse produces only the
							// HTTP_PARSE_ERROR message, and the status checks never run.
							return;
						}
						if (entity != null) {
							// 根据返回的status判断请求结果
							if (ServerUrl.STATUS_OK.equals(entity.getStatus())) {								
								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								List<MeridianList> datas = null;								
								if (!TextUtils.isEmpty(content)) {
									// fastjson maps the data string, a JSON array, to a list with
									// one MeridianList per element. This runs outside the try
									// above, so a malformed array does not lead to an
									// HTTP_PARSE_ERROR message.
									datas = JSON.parseArray(content,MeridianList.class);

									sendMsg(handler, Constants.HEALTH_MERIDIANLIST,
											Constants.HTTP_OK,datas);
									
								}				        
								
				                
							}else if(ServerUrl.STATUS_ERROR.equals(entity.getStatus())){
								
								// On error status the data string is passed along with
								// HTTP_ERROR_NET, so the handler can show the server's text. A
								// request failure uses the same code but carries no payload.
								sendMsg(handler, Constants.HEALTH_MERIDIANLIST,
										Constants.HTTP_ERROR_NET,entity.getData());
								
							}
							
						} else {
							sendMsg(handler, Constants.HEALTH_MERIDIANLIST,
									Constants.HTTP_ERROR_NET,null);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Request failures reported by the library arrive here instead of
						// onSuccess, so for one request the handler gets either this message or
						// the ones from onSuccess.
						Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
						sendMsg(handler, Constants.HEALTH_MERIDIANLIST,
								Constants.HTTP_ERROR_NET);
					}
				});
		}
	
	/**
	 * 获取饮食列表
	 * 
	 * @param userid
	 *            :用户
	 * 
	 */
	public synchronized void QuerFoodList(String userid,final Handler handler) {
		RequestParams params = new RequestParams();
		// Uses the literal API name FoodTherapyList and the key userid, unlike the user_id key the
		// meridian queries send.
		params.addQueryStringParameter(APINAME, "FoodTherapyList");
		params.addQueryStringParameter("userid", userid + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + ServerUrl.BaseUrl + "?"
				+ params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.BaseUrl, params,
				new RequestCallBack<BaseEntity>() {
			
			
			@Override
					public void onStopped() {
						Log.i("test", "test");
						super.onStopped();
					}
			
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("test", "test");
						super.onLoading(total, current, isUploading);
					}
					
					@Override
					public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
						Logger.d(TAG, "HEALTH_MERIDIANLIST onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						try {
							entity = JsonUtil.getObject(""
									+ String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析==" + entity.getStatus());
							if("".equals(entity.getData())||entity.getData()==null){
								// Every message from this callback carries Constants.FOODLIST, so
								// a handler serving both lists tells this reply from the meridian
								// list by that code.
								sendMsg(handler, Constants.FOODLIST,
										Constants.HTTP_NO_DATA);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.FOODLIST,
									Constants.HTTP_PARSE_ERROR);
							return;
						}
						if (entity != null) {
							// 根据返回的status判断请求结果
							if (ServerUrl.STATUS_OK.equals(entity.getStatus())) {								
								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								List<FoodList> datas = null;								
								if (!TextUtils.isEmpty(content)) {
									// Each element of the data array becomes one FoodList; the
									// list goes to the handler with HTTP_OK.
									datas = JSON.parseArray(content,FoodList.class);

									sendMsg(handler, Constants.FOODLIST,
											Constants.HTTP_OK,datas);
									
								}						
				                
							}else if(ServerUrl.STATUS_ERROR.equals(entity.getStatus())){
								
								sendMsg(handler, Constants.FOODLIST,
										Constants.HTTP_ERROR_NET,entity.getData());
								
							}
							
						} else {
							sendMsg(handler, Constants.FOODLIST,
									Constants.HTTP_ERROR_NET,null);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
						sendMsg(handler, Constants.FOODLIST,
								Constants.HTTP_ERROR_NET);
					}
				});
		}
	
	
	/**
	 * 获取经络详情
	 * 
	 * @param meridian_id
	 *            :经络
	 * 
	 */
	public synchronized void QueryMeridianInfo(int meridian_id,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_MERIDIANINFO);
		// The int id is sent as decimal text, for example 12 becomes "12".
		params.addQueryStringParameter("meridian_id", meridian_id + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + ServerUrl.BaseUrl + "?"
				+ params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.BaseUrl, params,
				new RequestCallBack<BaseEntity>() {
					@Override
					public void onStopped() {
						Log.i("test", "test");
						super.onStopped();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("test", "test");
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
						Logger.d(TAG, "APINAME_MERIDIANINFO onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						try {
							entity = JsonUtil.getObject(""
									+ String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析==" + entity.getStatus());
							if("".equals(entity.getData())||entity.getData()==null){
								// All outcomes of this query, including parse and network errors,
								// share the code Constants.APINAME_MERIDIANINFO.
								sendMsg(handler, Constants.APINAME_MERIDIANINFO,
										Constants.HTTP_NO_DATA);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.APINAME_MERIDIANINFO,
									Constants.HTTP_PARSE_ERROR);
							return;
						}
						if (entity != null) {
							// 根据返回的status判断请求结果
							if (ServerUrl.STATUS_OK.equals(entity.getStatus())) {
								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								MeridianInfo datas = null;								
								if (!TextUtils.isEmpty(content)) {
									// Unlike the list queries, the data string is read as a single
									// JSON object and mapped to one MeridianInfo.
									datas = JSON.parseObject(content,
											MeridianInfo.class);

									sendMsg(handler, Constants.APINAME_MERIDIANINFO,
											Constants.HTTP_OK, datas);

								}
							}else if(ServerUrl.STATUS_ERROR.equals(entity.getStatus())){
								
								sendMsg(handler, Constants.APINAME_MERIDIANINFO,
										Constants.HTTP_ERROR_NET,entity.getData());
								
							}

						} else {
							sendMsg(handler, Constants.APINAME_MERIDIANINFO,
									Constants.HTTP_ERROR_NET, null);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "APINAME_MERIDIANINFO onFailure:" + msg);
						sendMsg(handler, Constants.APINAME_MERIDIANINFO,
								Constants.HTTP_ERROR_NET);
					}
				});
	}

	/**
	 * 获取经络详情
	 * 
	 * @param meridian_id
	 *            :经络
	 * 
	 */
	public synchronized void QueryDocMeridianInfo(int meridian_id,
			final Handler handler) {
		RequestParams params = new RequestParams();
		// Same API name as QueryMeridianInfo; only the target URL below and the reply type differ.
		params.addQueryStringParameter(APINAME, APINAME_docMERIDIANINFO);
		params.addQueryStringParameter("meridian_id", meridian_id + "");
		params.addQueryStringParameter("appkey", "YOUR_APP_KEY");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + ServerUrl.DOCBaseUrl + "?"
				+ params.getQueryStringParams());
		// Posts to ServerUrl.DOCBaseUrl rather than BaseUrl, matching the URL written to the log
		// just above.
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.DOCBaseUrl, params,
				new RequestCallBack<BaseEntity>() {
					@Override
					public void onStopped() {
						Log.i("test", "test");
						super.onStopped();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("test", "test");
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
						Logger.d(TAG, "APINAME_MERIDIANINFO onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						try {
							entity = JsonUtil.getObject(""
									+ String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析==" + entity.getStatus());
                            if("".equals(entity.getData())||entity.getData()==null){
								
								// The what code here is Constants.APINAME_MERIDIANINFO, the same
								// one QueryMeridianInfo uses.
								sendMsg(handler, Constants.APINAME_MERIDIANINFO,
										Constants.HTTP_NO_DATA);
                          	}
							
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.APINAME_MERIDIANINFO,
									Constants.HTTP_PARSE_ERROR);
							return;
						}
						if (entity != null) {
							// 根据返回的status判断请求结果
							if (ServerUrl.STATUS_OK.equals(entity.getStatus())) {
								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								ChineseMedicine datas = null;
								if (!TextUtils.isEmpty(content)) {
									// The reply is read as a ChineseMedicine yet reported under
									// the same code as QueryMeridianInfo. A handler that issues
									// both queries therefore receives either a MeridianInfo or a
									// ChineseMedicine for that code and must check the payload's
									// type.
									datas = JSON.parseObject(content,
											ChineseMedicine.class);

									sendMsg(handler, Constants.APINAME_MERIDIANINFO,
											Constants.HTTP_OK, datas);

								}
							}else if(ServerUrl.STATUS_ERROR.equals(entity.getStatus())){
								
								sendMsg(handler, Constants.APINAME_MERIDIANINFO,
										Constants.HTTP_ERROR_NET,entity.getData());
								
							}

						} else {
							sendMsg(handler, Constants.APINAME_MERIDIANINFO,
									Constants.HTTP_ERROR_NET, null);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "APINAME_MERIDIANINFO onFailure:" + msg);
						sendMsg(handler, Constants.APINAME_MERIDIANINFO,
								Constants.HTTP_ERROR_NET);
					}
				});
	}	
	
	/**
	 * 全部经络
	 * 
	 * @param user_id
	 *            :用户
	 * 
	 */
	public synchronized void QueryMeridian(long user_id,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_MERIDIAN);
		// The long id is sent as decimal text, for example 42L becomes "42".
		params.addQueryStringParameter("user_id", user_id + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + ServerUrl.BaseUrl + "?"
				+ params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.BaseUrl, params,
				new RequestCallBack<BaseEntity>() {
					@Override
					public void onStopped() {
						Log.i("test", "test");
						super.onStopped();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("test", "test");
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
						Logger.d(TAG, "APINAME_MERIDIAN onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						try {
							entity = JsonUtil.getObject(""
									+ String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析==" + entity.getStatus());
	                    if("".equals(entity.getData())||entity.getData()==null){
							
							// No-data, success, error and failure messages from this query all use
							// Constants.APINAME_MERIDIAN.
							sendMsg(handler, Constants.APINAME_MERIDIAN,
									Constants.HTTP_NO_DATA);
                      	}
							
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.APINAME_MERIDIAN,
									Constants.HTTP_PARSE_ERROR);
							return;
						}
						if (entity != null) {
							// 根据返回的status判断请求结果
							if (ServerUrl.STATUS_OK.equals(entity.getStatus())) {
								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								MeridianInfo datas = null;
								if (!TextUtils.isEmpty(content)) {
									// Parsed as one MeridianInfo object, the same type
									// QueryMeridianInfo uses, but reported under APINAME_MERIDIAN
									// so the handler can keep the two apart.
									datas = JSON.parseObject(content,
											MeridianInfo.class);

									sendMsg(handler, Constants.APINAME_MERIDIAN,
											Constants.HTTP_OK, datas);

								}
							}else if(ServerUrl.STATUS_ERROR.equals(entity.getStatus())){
								
								sendMsg(handler, Constants.APINAME_MERIDIAN,
										Constants.HTTP_ERROR_NET,entity.getData());
								
							}

						} else {
							sendMsg(handler, Constants.APINAME_MERIDIAN,
									Constants.HTTP_ERROR_NET, null);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "APINAME_MERIDIAN onFailure:" + msg);
						// Sent without a payload, so the handler sees the same result code as a
						// status "0" reply, but with no server text.
						sendMsg(handler, Constants.APINAME_MERIDIAN,
								Constants.HTTP_ERROR_NET);
					}
				});
	}	
	
}
