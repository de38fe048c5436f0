/*
 * Fetches a user's notice list from the server and delivers it to a Handler as messages tagged
 * Constants.HEALTH_NOTICE. QueryNoticeList posts the API name and user_id to ServerUrl.BaseUrl and
 * returns. Its callback parses the reply into a BaseEntity, branches on the status, and decodes
 * the data string into a list of Notice. Like MeridianTask, the class is a lazily created
 * singleton.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.Notice;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class NoticeTask extends BaseController {

	private static NoticeTask instance;

	public static final String TAG = NoticeTask.class.getSimpleName();

	private static final String APINAME_NOTICE = "Notice";//通知列表
	
	

	private static final String APINAME = "APINAME";
	

	private NoticeTask() {
	}

	/**
	 * A plain null check creates the instance on the first call; later calls return the same
	 * object.
	 */
	public static NoticeTask getInstance() {
		if (instance == null)
			instance = new NoticeTask();

		return instance;
	}

	/**
	 * 获取通知列表
	 * 
	 * @param userid
	 *            :用户
	 * 
	 */
	public synchronized void QueryNoticeList(String userid,final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_NOTICE);
		// A null userid is sent as the text "null" because of the string concatenation.
		params.addQueryStringParameter("user_id", userid + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + ServerUrl.BaseUrl + "?"
				+ params.getQueryStringParams());
		// Returns once the request is handed off; the callbacks below run later, outside this
		// method's synchronized lock.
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
						Logger.d(TAG, "HEALTH_NOTICE onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						try {
							entity = JsonUtil.getObject(""
									+ String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析==" + entity.getStatus());
							
							// Empty or null data sends HTTP_NO_DATA without returning. With status
							// "0" the handler then also receives HTTP_ERROR_NET.
							if("".equals(entity.getData())||entity.getData()==null){
								sendMsg(handler, Constants.HEALTH_NOTICE,
										Constants.HTTP_NO_DATA);
							}
													
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.HEALTH_NOTICE,
									Constants.HTTP_PARSE_ERROR);
							// Stops after the parse-error message so the status branches never run
							// on a failed parse.
							return;
						}
						if (entity != null) {
							// 根据返回的status判断请求结果
							if (ServerUrl.STATUS_OK.equals(entity.getStatus())) {								
								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								List<Notice> datas = null;								
								if (!TextUtils.isEmpty(content)) {
									// Each element of the data array becomes one Notice; the list
									// is sent with HTTP_OK.
									datas = JSON.parseArray(content,Notice.class);

									sendMsg(handler, Constants.HEALTH_NOTICE,
											Constants.HTTP_OK,datas);
									
									// Runs after the message is sent and prints the list through
									// its toString to standard output.
									System.out.println("!@!@!@!@!@!@!@!@"+datas.toString());
								}				        
								
				                
							}else if(ServerUrl.STATUS_ERROR.equals(entity.getStatus())){
								
								sendMsg(handler, Constants.HEALTH_NOTICE,
										Constants.HTTP_ERROR_NET,entity.getData());
								
							}
							
						} else {
							
							sendMsg(handler, Constants.HEALTH_NOTICE,
									Constants.HTTP_ERROR_NET,null);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
						// Sent with no payload, so the handler cannot tell this from a status "0"
						// reply except by the missing server text.
						sendMsg(handler, Constants.HEALTH_NOTICE,
								Constants.HTTP_ERROR_NET);
					}
				});
		}
			
}
