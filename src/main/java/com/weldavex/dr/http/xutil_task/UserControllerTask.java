/*
 * Sends the user-account requests (profile fetch and update, avatar upload, password change) and
 * two video queries through the inherited httpUtils, and reports each outcome to a Handler via
 * sendMsg. Every method follows one pattern: build RequestParams with an APINAME selector, send,
 * then in onSuccess parse the reply text into a BaseEntity and branch on its status, "1"
 * (STATUS_OK) or "0" (STATUS_ERROR). A parse failure sends HTTP_PARSE_ERROR and stops, a transport
 * failure sends HTTP_ERROR_NET, and a status other than those two sends nothing. The message code
 * and result code used per branch differ between methods, so handlers must match them method by
 * method. The class is a lazily created singleton whose request methods are synchronized on that
 * one instance.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.PersonalData;
import com.weldavex.dr.modle.Video;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * 用户登录、注册、修改个人信息的网络请求
 * 
 */
public class UserControllerTask  extends BaseController{
	public static final String TAG = UserControllerTask.class.getSimpleName();
	/**
	 * Key and values of the APINAME query parameter; each request sends exactly one of these
	 * values to select the server operation.
	 */
	private static final String APINAME="APINAME";
	private static final String REGISTER="Register";
	private static final String LOGIN="Login";
	private static final String PROFILE="Profile";
	private static final String UPDATEPROFILE="UpdateProfile";
	private static final String AVATAR="Avatar";
	private static final String PASSWORD="Password";
	/**
	 * This one selector is used by both queryMyVideoData and queryMyAsscement.
	 */
	private static final String VIDEO="DoctorRecipeVideo";
	/**
	 * Compared against BaseEntity.getStatus() in every onSuccess below; any other status value
	 * produces no message.
	 */
	public static final String STATUS_OK = "1";
	public static final String STATUS_ERROR = "0";
	/**
	 * Created by the first getInstance call and reused afterwards, so all callers share one
	 * instance.
	 */
	private static UserControllerTask singleton;

	private UserControllerTask()
	{
	}
	public static UserControllerTask getInstance()
	{
		if (singleton == null)
		{
			singleton = new UserControllerTask();
		}
		return singleton;
	}


	/**
	 * 提供个人信息
	 */
	public synchronized void getMyPersonalData(final long User_id,final Handler handler){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, PROFILE);
		// Prefixing "" renders the long as text, e.g. 42 becomes "42".
		params.addQueryStringParameter("user_id", "" + User_id);
		Logger.d(TAG, "URl::http://api.clinic.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				BaseEntity entity = null;
				Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
				try {
					// The reply is rendered with String.valueOf and parsed again into BaseEntity;
					// a parse exception sends HTTP_PARSE_ERROR and returns before any other
					// message.
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.PERSONAL_DATA, Constants.HTTP_PARSE_ERROR);
					return;
				}
				Logger.i(TAG, "entity===" + entity);
				// If getObject returns null without throwing, the request is reported as
				// HTTP_ERROR_NET with no payload even though it reached the server.
				if (entity != null) {
					if (STATUS_OK.equals(entity.getStatus())) {
						// data is parsed a second time into PersonalData; this line is outside the
						// try, so a parse exception here escapes onSuccess and no message is sent.
						PersonalData personalData=JsonUtil.getObject(entity.getData(), PersonalData.class);
						sendMsg(handler, Constants.PERSONAL_DATA, Constants.HTTP_OK, personalData);
						//此时data为个人信息
					}else if ((STATUS_ERROR).equals(entity.getStatus())) {
						// The error text is also sent under HTTP_OK, so the handler must check
						// whether the payload is a PersonalData or a String.
						sendMsg(handler, Constants.PERSONAL_DATA, Constants.HTTP_OK, entity.getData());
						//此时data为错误信息
					}
				} else {
					sendMsg(handler, Constants.PERSONAL_DATA, Constants.HTTP_ERROR_NET, null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "Login onFailure:" + msg);
				sendMsg(handler, Constants.PERSONAL_DATA, Constants.HTTP_ERROR_NET);
			}
		});
	}
	/**
	 * 更新个人信息
	 */
	public synchronized void UpdateMyPersonalData(final long User_id,final String userName,final String userType, final String trueName,
    final String mobile,final String sex,final String birth,final String weight,final String height,final String stepLength,
    final String stepGoal,final String healthGoal,final String remarks,final Handler handler){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, UPDATEPROFILE);
		// All profile fields, including user_id, travel in the query string of this POST; nothing
		// goes in the body.
		params.addQueryStringParameter("user_id", "" + User_id);
		params.addQueryStringParameter("userName", userName);
		params.addQueryStringParameter("userType", userType);
		params.addQueryStringParameter("trueName", trueName);
		// mobile, weight, height, stepLength and stepGoal get "" appended, so a null becomes the
		// text "null", while the other fields are passed unchanged.
		params.addQueryStringParameter("mobile", mobile + "");
		params.addQueryStringParameter("sex",sex);
		params.addQueryStringParameter("birth", birth);
		params.addQueryStringParameter("weight", weight + "");
		params.addQueryStringParameter("height", height + "");
		params.addQueryStringParameter("stepLength",stepLength + "");
		params.addQueryStringParameter("stepGoal", stepGoal + "");
		params.addQueryStringParameter("healthGoal",healthGoal);
		params.addQueryStringParameter("remarks",remarks);
		Logger.d(TAG, "URl::http://api.clinic.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				BaseEntity entity = null;
				Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
				try {
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.UPDATE_PERSONAL_DATA, Constants.HTTP_PARSE_ERROR);
					return;
				}
				Logger.i(TAG, "entity===" + entity);
				if (entity != null) {
					if (STATUS_OK.equals(entity.getStatus())) {
							// On success the server's data is forwarded unparsed as the payload.
							sendMsg(handler, Constants.UPDATE_PERSONAL_DATA, Constants.HTTP_OK,  entity.getData());
					}else if ((STATUS_ERROR).equals(entity.getStatus())) {
						// Unlike getMyPersonalData, a status "0" reply is reported as DATA_ERROR,
						// carrying the server's message.
						sendMsg(handler, Constants.UPDATE_PERSONAL_DATA, Constants.DATA_ERROR,  entity.getData());
						//此时data为错误信息
					}
				} else {
					sendMsg(handler, Constants.UPDATE_PERSONAL_DATA, Constants.HTTP_ERROR_NET, null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "Login onFailure:" + msg);
				sendMsg(handler, Constants.UPDATE_PERSONAL_DATA, Constants.HTTP_ERROR_NET);
			}
		});
	}
	/**
	 * 更新头像
	 */
	public synchronized void updateUserPhoto(final long User_id,final String Update_user_photo, final Handler handler){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, AVATAR);
		params.addQueryStringParameter("user_id", "" + User_id);
		// new File only wraps the given path and does not check that the file exists; the file is
		// sent as the multipart body part "update_user_photo".
		params.addBodyParameter("update_user_photo", new File(Update_user_photo));
		Logger.d(TAG, "URl::http://api.clinic.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				BaseEntity entity = null;
				Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
				try {
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.UPDATE_USER_PHOTO, Constants.HTTP_PARSE_ERROR);
					return;
				}
				Logger.i(TAG, "entity===" + entity);
				if (entity != null) {
					if (STATUS_OK.equals(entity.getStatus())) {
							sendMsg(handler, Constants.UPDATE_USER_PHOTO, Constants.HTTP_OK,  entity.getData());
						//此时data为照片路径
					}else if ((STATUS_ERROR).equals(entity.getStatus())) {
						// Status "0" is reported with HTTP_ERROR_NET, the same result code as a
						// transport failure, but with the server's message as payload, whereas
						// onFailure sends none.
						sendMsg(handler, Constants.UPDATE_USER_PHOTO, Constants.HTTP_ERROR_NET,  entity.getData());
						//此时data为错误信息
					}
				} else {
					sendMsg(handler, Constants.UPDATE_USER_PHOTO, Constants.HTTP_ERROR_NET, null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "Login onFailure:" + msg);
				sendMsg(handler, Constants.UPDATE_USER_PHOTO, Constants.HTTP_ERROR_NET);
			}
		});
	}

	/**
	 * 修改密码
	 * @param User_id
	 * @param userName
	 * @param Old_password
	 * @param New_password
	 * @param handler
	 */
	public synchronized void updatePassword(final long User_id, final String userName,final String Old_password, final String New_password, final Handler handler){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, PASSWORD);
		params.addQueryStringParameter("user_id", "" + User_id);
		params.addQueryStringParameter("user_name",userName);
		// Both passwords go in the request body, while user_id and user_name stay in the query
		// string.
		params.addBodyParameter("old_password",Old_password);
		params.addBodyParameter("new_password",New_password);
		// 参数中含有密码，不写入日志
		Logger.d(TAG, "URl::http://api.clinic.example/api/index.php");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				BaseEntity entity = null;
				Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
				try {
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					// Every branch of updatePassword reports under the literal message code 17
					// rather than a Constants field, so handlers must match that number.
					sendMsg(handler, 17, Constants.HTTP_PARSE_ERROR);
					return;
				}
				Logger.i(TAG, "entity===" + entity);
				if (entity != null) {
					if (STATUS_OK.equals(entity.getStatus())) {
							sendMsg(handler, 17, Constants.HTTP_OK, entity.getData());
					}else if ((STATUS_ERROR).equals(entity.getStatus())) {
						sendMsg(handler, 17, Constants.DATA_ERROR, entity.getData());
						//此时data为错误信息
					}
				} else {
					sendMsg(handler, 17, Constants.HTTP_ERROR_NET, null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "Login onFailure:" + msg);
				sendMsg(handler, 17, Constants.HTTP_ERROR_NET);
			}
		});
	}
	/**
	 * 查看诊断信息的视频
	 * @param recipeid
	 */
	public synchronized void queryMyVideoData(final String recipeid,final Handler handler){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, VIDEO);
		params.addQueryStringParameter("recipeid",recipeid);
		// This query sends an appkey and uses GET, unlike the POST requests elsewhere in this
		// class.
		params.addQueryStringParameter("appkey","YOUR_APP_KEY");
		Logger.d(TAG, "URl::http://api.clinic.example/api/doctor.php?" + params.getQueryStringParams());
		// Targets a different endpoint from the other requests in this class.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.clinic.example/api/doctor.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				BaseEntity entity = null;
				Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
				try {
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.VIDEO, Constants.HTTP_PARSE_ERROR);
					return;
				}
				Logger.i(TAG, "entity===" + entity);
				if (entity != null) {
					if (STATUS_OK.equals(entity.getStatus())) {
						// fastjson parses data as a JSON array into a List of Video sent under
						// HTTP_OK; this line is outside the try, so a malformed array escapes
						// onSuccess without any message.
						List<Video> videos=JSON.parseArray(entity.getData(),Video.class);
							sendMsg(handler, Constants.VIDEO, Constants.HTTP_OK, videos);
					}else if ((STATUS_ERROR).equals(entity.getStatus())) {
						// Status "0" sends the server's message as a DATA_ERROR payload under the
						// same Constants.VIDEO code.
						sendMsg(handler, Constants.VIDEO, Constants.DATA_ERROR, entity.getData());
						//此时data为错误信息
					}
				} else {
					sendMsg(handler, Constants.VIDEO, Constants.HTTP_ERROR_NET, null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "Login onFailure:" + msg);
				sendMsg(handler, Constants.VIDEO, Constants.HTTP_ERROR_NET);
			}
		});
	}
	/**
	 * 查询我的诊断记录
	 * 参数    user_id
	 */
	public synchronized void queryMyAsscement(final long User_id,final Handler handler){
		RequestParams params = new RequestParams();
		// Uses the same VIDEO selector and Constants.VIDEO message code as queryMyVideoData, but
		// keys on user_id, POSTs to the other endpoint and sends no appkey.
		params.addQueryStringParameter(APINAME, VIDEO);
		params.addQueryStringParameter("user_id", User_id + "");
		Logger.d(TAG, "URl::http://api.clinic.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				BaseEntity entity = null;
				Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
				try {
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.VIDEO, Constants.HTTP_PARSE_ERROR);
					return;
				}
				Logger.i(TAG, "entity===" + entity);
				if (entity != null) {
					if (STATUS_OK.equals(entity.getStatus())) {
						// 成功时不发送消息
					}else if ((STATUS_ERROR).equals(entity.getStatus())) {
						// A status "0" reply is the only server-side outcome that sends a message,
						// carrying the error text as a DATA_ERROR payload.
						sendMsg(handler, Constants.VIDEO, Constants.DATA_ERROR, entity.getData());
						//此时data为错误信息
					}
				} else {
					sendMsg(handler, Constants.VIDEO, Constants.HTTP_ERROR_NET, null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "Login onFailure:" + msg);
				// Transport failure sends HTTP_ERROR_NET under Constants.VIDEO without a payload.
				sendMsg(handler, Constants.VIDEO, Constants.HTTP_ERROR_NET);
			}
		});
	}
}
