/*
 * Sends comment requests to the remote API: listing all reviews for a user, listing one doctor's
 * reviews, and adding a review. Each public method builds query parameters with the APINAME
 * selector and posts them through the shared httpUtils. It passes a RequestCallBack that parses
 * the reply into a BaseEntity and reports to the caller's Handler through sendMsg. Every outcome
 * of all three methods goes out under the same what code, HEALTH_COMMENT, and arg1 tells success,
 * no data, parse error or network error apart. Callers reach the methods through the lazily
 * created singleton.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.Comment;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class CommentTask extends BaseController {

	public static final String TAG = CommentTask.class.getSimpleName();
	private static final String APINAME = "APINAME";
	private static final String APINAME_COMMENT = "Review";// 大家评价
	private static final String APINAME_ADDREVIEW = "AddReview";// 添加评价

	/**
	 * Single shared instance, created on the first getInstance call and never reset by this class.
	 */
	private static CommentTask instance;

	private CommentTask() {

	}

	public static CommentTask getInstance() {
		if (instance == null) {
			instance = new CommentTask();
		}
		return instance;
	}

	/****************************************************************
	 * 大家评价
	 ***************************************************************/
	public synchronized void QueryCommentList(long userid, final Handler handler) {

		// The synchronized modifier covers only building and issuing the request; the callback
		// methods below run later, when the library invokes them, outside this lock.
		RequestParams params = new RequestParams();

		// 参数传递
		params.addQueryStringParameter(APINAME, APINAME_COMMENT); // 添加请求参数
		params.addQueryStringParameter("user_id", userid + "");
		Logger.e(TAG, params.toString());
		// url
		Logger.d(TAG, "URl::http://www.api.example/api/index.php?"
				+ params.getQueryStringParams());

		// addQueryStringParameter puts the parameters in the URL's query string even though the
		// method is POST, which is why the debug line above can print the full address.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api.example/api/index.php", params,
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
						Logger.d(
								TAG,
								"HEALTH_COMMENT onSuccess:"
										+ String.valueOf(responseInfo.result));

						// entity is assigned only inside the try; the catch returns, so the code
						// after the try always sees an assigned value.
						BaseEntity entity;
						try {
							// 解析Json数据，生成对象
							entity = JsonUtil.getObject(
									"" + String.valueOf(responseInfo.result),
									BaseEntity.class);

							// If JsonUtil returns null, this call throws NullPointerException, and
							// the catch below turns it into HTTP_PARSE_ERROR.
							Log.i("test", "数据解析==" + entity.getStatus());

							// Empty or null data sends HTTP_NO_DATA but does not return, so
							// processing continues. With status "0" a second message of the same
							// type follows, and it removes the NO_DATA one if that is still queued
							// (see sendMsg).
							if ("".equals(entity.getData())
									|| entity.getData() == null) {

								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_NO_DATA);
							}
						} catch (Exception e) {
							// http数据解析异常
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.HEALTH_COMMENT,
									Constants.HTTP_PARSE_ERROR);
							return;
						}

						// Status "1" with data parses it as a JSON array of Comment and sends the
						// list as obj. Status "1" with empty data sends nothing more, leaving the
						// earlier HTTP_NO_DATA. A status other than "1" or "0" sends nothing here.
						if (entity != null) {
							if ("1".equals(entity.getStatus())) {

								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								if (!TextUtils.isEmpty(content)) {
									List<Comment> datas = JSON.parseArray(
											content, Comment.class);
									sendMsg(handler, Constants.HEALTH_COMMENT,
											Constants.HTTP_OK, datas);
								}
							} else if ("0".equals(entity.getStatus())) {
								// Reports HTTP_ERROR_NET even though the server answered, passing
								// the raw data string as obj.
								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_ERROR_NET, entity.getData());
							}
						} else {
							sendMsg(handler, Constants.HEALTH_COMMENT,
									Constants.HTTP_ERROR_NET, null);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
						// A transport failure uses the three-argument sendMsg, so obj is null.
						sendMsg(handler, Constants.HEALTH_COMMENT,
								Constants.HTTP_ERROR_NET);
					}

				});
	}

	/****************************************************************
	 * 医生评价列表DoctorReview
	 ***************************************************************/
	public synchronized void QueryDoctorCommentList(String doctorid,
			final Handler handler) {

		// Same flow as QueryCommentList, but keyed by doctorid with DoctorReview as the API name.
		// Results also use HEALTH_COMMENT, so a queued reply from either list request is replaced
		// by the next reply of either kind.
		RequestParams params = new RequestParams();

		// 参数传递
		params.addQueryStringParameter(APINAME, "DoctorReview"); // 添加请求参数
		params.addQueryStringParameter("doctorid", doctorid);
		Logger.e(TAG, params.toString());
		// url
		Logger.d(TAG, "URl::http://www.api.example/api/index.php?"
				+ params.getQueryStringParams());

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api.example/api/index.php", params,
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
						Logger.d(
								TAG,
								"HEALTH_COMMENT onSuccess:"
										+ String.valueOf(responseInfo.result));

						BaseEntity entity;
						try {
							// 解析Json数据，生成对象
							entity = JsonUtil.getObject(
									"" + String.valueOf(responseInfo.result),
									BaseEntity.class);

							Log.i(TAG, "数据解析==" + entity.getStatus());

							if ("".equals(entity.getData())
									|| entity.getData() == null) {

								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_NO_DATA);
							}
						} catch (Exception e) {
							// http数据解析异常
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.HEALTH_COMMENT,
									Constants.HTTP_PARSE_ERROR);
							return;
						}

						if (entity != null) {
							if ("1".equals(entity.getStatus())) {

								Logger.i(TAG, "entity===" + entity.getData());
								String content = entity.getData();
								if (!TextUtils.isEmpty(content)) {
									List<Comment> datas = JSON.parseArray(
											content, Comment.class);
									sendMsg(handler, Constants.HEALTH_COMMENT,
											Constants.HTTP_OK, datas);
								}
							} else if ("0".equals(entity.getStatus())) {
								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_ERROR_NET, entity.getData());
							}
						} else {
							sendMsg(handler, Constants.HEALTH_COMMENT,
									Constants.HTTP_ERROR_NET, null);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
						sendMsg(handler, Constants.HEALTH_COMMENT,
								Constants.HTTP_ERROR_NET);
					}

				});
	}

	/**
	 * 添加评价
	 * 
	 * @param handler
	 */
	public synchronized void AddReviewComment(long userid, int raty1,
			int raty2, int raty3, String text, String doctor_id,
			final Handler handler) {

		// Sends the user id, three integer ratings, the text and the doctor id, all as decimal or
		// plain text. Appending "" to a null text or doctor_id yields the four letters null.
		RequestParams params = new RequestParams();

		// 参数传递
		params.addQueryStringParameter(APINAME, APINAME_ADDREVIEW); // 添加请求参数
		params.addQueryStringParameter("user_id", userid + "");
		params.addQueryStringParameter("raty1", raty1 + "");
		params.addQueryStringParameter("raty2", raty2 + "");
		params.addQueryStringParameter("raty3", raty3 + "");
		params.addQueryStringParameter("text", text + "");
		params.addQueryStringParameter("doctor_id", doctor_id + "");
		Logger.e(TAG, params.toString());
		// url
		Logger.d(TAG, "URl::http://www.api.example/api/index.php?"
				+ params.getQueryStringParams());

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api.example/api/index.php", params,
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
						Logger.d(
								TAG,
								"HEALTH_COMMENT onSuccess:"
										+ String.valueOf(responseInfo.result));

						BaseEntity entity;
						try {
							// 解析Json数据，生成对象
							entity = JsonUtil.getObject(
									"" + String.valueOf(responseInfo.result),
									BaseEntity.class);

							Log.i("test", "数据解析==" + entity.getStatus());

							if ("".equals(entity.getData())
									|| entity.getData() == null) {

								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_NO_DATA);
							}
						} catch (Exception e) {
							// http数据解析异常
							e.printStackTrace();
							Logger.i(TAG,
									"BaseEntity Parse Error:" + e.toString());
							sendMsg(handler, Constants.HEALTH_COMMENT,
									Constants.HTTP_PARSE_ERROR);
							return;
						}

						if (entity != null) {
							if ("1".equals(entity.getStatus())) {

								Logger.i(TAG, "entity===" + entity.getData());
								// Unlike the list requests, status "1" passes the raw data string
								// as obj rather than a parsed list. It does this even when data is
								// empty, which replaces the HTTP_NO_DATA sent above if that is
								// still queued.
								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_OK, entity.getData());
							} else if ("0".equals(entity.getStatus())) {
								sendMsg(handler, Constants.HEALTH_COMMENT,
										Constants.HTTP_ERROR_NET, entity.getData());
							}
						} else {
							sendMsg(handler, Constants.HEALTH_COMMENT,
									Constants.HTTP_ERROR_NET, null);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
						sendMsg(handler, Constants.HEALTH_COMMENT,
								Constants.HTTP_ERROR_NET);
					}

				});
	}

}
