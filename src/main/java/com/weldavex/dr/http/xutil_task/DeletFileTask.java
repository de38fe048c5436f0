/*
 * Asks the API to delete an attachment by id and reports the outcome to a Handler. The singleton
 * builds the request with APINAME DelAttachment and sends it through the shared httpUtils. On
 * success it posts up to two messages: one under HEALTH_TEST at once, and one under DEL after
 * parsing.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;

import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 删除文件
 */
public class DeletFileTask extends BaseController {
	private static final String TAG = DeletFileTask.class.getSimpleName();
	private static DeletFileTask instance = null;

	private DeletFileTask() {

	}

	public static DeletFileTask getInstance() {
		if (instance == null) {
			instance = new DeletFileTask();
		}
		return instance;
	}

	public void deletFileTask(String id, final Handler handler) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("APINAME", "DelAttachment");

		Logger.i(TAG, "Url:::" + params.getQueryStringParams().toString());
		// 参数传递
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api.example/api/index.php", params,
				new RequestCallBack<BaseEntity>() {

					@Override
					public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
						Logger.d(
								TAG,
								"HEALTH_TEST onSuccess:"
										+ String.valueOf(responseInfo.result));
						// Sent before the body is parsed, so HEALTH_TEST with HTTP_OK arrives for
						// every successful HTTP reply, even one that later fails to parse.
						sendMsg(handler, Constants.HEALTH_TEST,
								Constants.HTTP_OK, "");
						BaseEntity entity;
						try {
							// 解析Json数据，生成对象
							entity = JsonUtil.getObject(
									"" + String.valueOf(responseInfo.result),
									BaseEntity.class);
							// A null parse result returns here, so in that case no DEL message is
							// sent at all.
							if (entity == null) {
								return;
							}
						} catch (Exception e) {
							// http数据解析异常
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.DEL, Constants.HTTP_PARSE_ERROR);
							return;
						}

						// DEL reports HTTP_OK with the data for any parsed reply, whatever its
						// status field holds.
						sendMsg(handler, Constants.DEL,
								Constants.HTTP_OK, entity.getData());

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, " onFailure:" + msg);
						// A transport failure sends DEL with HTTP_ERROR_NET and a null obj; no
						// HEALTH_TEST message is sent on this path.
						sendMsg(handler, Constants.DEL,
								Constants.HTTP_ERROR_NET);
					}

				});

	}
}
