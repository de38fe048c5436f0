/*
 * Posts one video-playback record to a fixed endpoint through the inherited httpUtils client and
 * reports the outcome by calling sendMsg with the caller's Handler, Constants.VIDEO_UPLOAD and a
 * result code. A single lazily created instance exposes UploadPlayVideo, which only builds and
 * dispatches the request. The anonymous RequestCallBack runs later, parses the body into
 * BaseEntity with JsonUtil and picks the code from the parse outcome and the status field.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.util.Log;

import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class VideoTask extends BaseController {
	private static VideoTask instance = null;
	private static final String APINAME = "APINAME";
	private static final String APINAME_PLAYVIDEO = "PlayVideo";
	public static final String TAG = VideoTask.class.getSimpleName();


	private VideoTask() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static VideoTask getInstance() {
		if (instance == null)
			instance = new VideoTask();
		return instance;
	}

	/**
	 * Returns as soon as the request is handed to httpUtils; the lock covers building and sending
	 * only, not the later callback.
	 */
	public synchronized void UploadPlayVideo(String userid,String video_id,String start_time,String end_time,int complete, final Handler handler) {
		// 创建请求对象
		RequestParams params = new RequestParams();

		params.addQueryStringParameter(APINAME, APINAME_PLAYVIDEO);
		params.addQueryStringParameter("user_id", userid);
		// Concatenating with an empty string sends a null argument as the text null; the int
		// complete is converted the same way, so 1 goes out as "1".
		params.addQueryStringParameter("video_id", video_id+"");
		params.addQueryStringParameter("start_time", start_time+"");
		params.addQueryStringParameter("end_time", end_time+"");
		params.addQueryStringParameter("complete", complete+"");

		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::" + "http://api.example/api/index.php" + "?"
				+ params.getQueryStringParams());

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/index.php", params,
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
						Logger.d(TAG, "VIDEO_UPLOAD onSuccess:"
								+ String.valueOf(responseInfo.result));
						BaseEntity entity = null;
						// If parsing yields null, the getStatus call throws NullPointerException,
						// and this catch reports it as HTTP_PARSE_ERROR.
						try {
							entity = JsonUtil.getObject(String.valueOf(responseInfo.result),
									BaseEntity.class);
							Log.i("test", "数据解析=="+entity.getStatus());
							// No return follows, so after HTTP_NO_DATA the status checks below
							// still run and may send a second message.
							if("".equals(entity.getData()) || entity.getData()==null){
								sendMsg(handler, Constants.VIDEO_UPLOAD, Constants.HTTP_NO_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG, "BaseEntity Parse Error:"
									+ e.toString());
							sendMsg(handler, Constants.VIDEO_UPLOAD, Constants.HTTP_PARSE_ERROR);
							// Returning here skips the status handling, so a parse failure sends
							// exactly one message.
							return;
						}
						if (entity != null) {
							// Status "1" and "0" both report HTTP_OK with the data; any other
							// status sends nothing.
							if ("1".equals(entity.getStatus())) {
								Logger.i(TAG, "entity===" + entity.getData());
								sendMsg(handler, Constants.VIDEO_UPLOAD, Constants.HTTP_OK,
										entity.getData());
							} else if ("0".equals(entity.getStatus())) {
								sendMsg(handler, Constants.VIDEO_UPLOAD, Constants.HTTP_OK,
										entity.getData());
							}
						} else {
							sendMsg(handler, Constants.VIDEO_UPLOAD, Constants.HTTP_ERROR_NET, null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "VIDEO_UPLOAD onFailure:" + msg);
						// A network or server failure sends HTTP_ERROR_NET with no data argument.
						sendMsg(handler, Constants.VIDEO_UPLOAD, Constants.HTTP_ERROR_NET);

					}

				});

	}

}
