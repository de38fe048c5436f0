/*
 * Sends multipart POST uploads (a general file, an avatar, a certification image) and a
 * version-update query through the inherited httpUtils, and passes each request's outcome back to
 * the caller. The three upload methods put plain fields in the query string and one File as a body
 * part, then forward onStart, onLoading, onSuccess and onFailure to an UploadCallBack. Only
 * uploadFile unwraps the reply into a BaseEntity and ends in the String onSuccess or onNoData.
 * updateVsersion instead reports to a Handler through sendMsg under Constants.UPDATE. The class is
 * a lazily created singleton; the upload methods are synchronized on it, which covers building and
 * sending the request, while the callbacks run later outside that lock.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.Update;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 上传视频，图片，音频任务
 *
 */
public class UploadFileTask extends BaseController{
	private static final String TAG = UploadFileTask.class.getSimpleName();
	/**
	 * Candidate file_type values; uploadFile does not check its file_type argument against them
	 * and sends whatever string it receives.
	 */
	public final static String FILE = "file";
	public final static String IMG = "img";
	public final static String VIDEO = "video";
	/**
	 * Created by the first getInstance call and reused afterwards, so every caller shares this one
	 * instance and its inherited httpUtils.
	 */
	private static UploadFileTask singleton;
	private UploadFileTask(){}
	public static UploadFileTask getInstance(){
		if(singleton==null){
			singleton = new UploadFileTask();
		}
		return singleton;
	}
	/**
	 * Caller-side events: uploadFile ends in onSuccess(String), onNoData or onFailure, while
	 * updateUserPhoto and uploadeRZPhoto end in onSuccess(ResponseInfo) or onFailure, so
	 * implementers must handle both onSuccess overloads depending on which method they call.
	 */
	public interface UploadCallBack{
		public void onSuccess(ResponseInfo<String> responseInfo);
		public void onFailure(HttpException error, String msg);
		public void onStart();
		public void onLoading(long total, long current, boolean isUploading);
		public void onNoData(String msg);
		public void onSuccess(String data);
	}
	/**
	 * 上传文件（图片或视频）
	 * @param user_id
	 * @param file_type 文件的类型，视频或者是图片
	 * @param file 要上传的本地文件
	 * @param uploadCallBack
	 */
	public synchronized void uploadFile(final String user_id, final String file_type,final File file,final UploadCallBack uploadCallBack){
		RequestParams params = new RequestParams();
		// Appending "" turns a null user_id into the text "null" instead of failing, e.g. user_id
		// null is sent as user_id=null.
		params.addQueryStringParameter("user_id", user_id + "");
		params.addQueryStringParameter("file_type", file_type);
		params.addQueryStringParameter("APINAME", "Upload");
		// The File goes into the body as the part "file_name", which makes this a multipart
		// upload; the other fields stay in the query string.
		params.addBodyParameter("file_name", file);
		Logger.i(TAG, "Url:::"+params.getQueryStringParams().toString());
		// The reply is typed as a raw String so onSuccess can parse it into BaseEntity itself.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				Logger.i(TAG, "onStart");
				super.onStart();
				uploadCallBack.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.i(TAG, "onSuccess responseInfo："+responseInfo.toString());
				try{
					// Any exception in this block reaches the catch and becomes onNoData("解析错误！"),
					// including a null entity failing at getStatus on the next line.
					BaseEntity entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);
					Log.i("test", "数据解析=="+entity.getStatus());
					// Both empty and null data go to onNoData; status is only logged, so a status
					// "0" reply whose data holds an error text still reaches onSuccess(String).
					if(!"".equals(entity.getData())&&entity.getData()!=null){
						uploadCallBack.onSuccess(entity.getData());
					}else{
						Logger.i(TAG, "数据data为空："+entity.getData());
						uploadCallBack.onNoData("数据错误！");
					}
				}catch(Exception e){
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					uploadCallBack.onNoData("解析错误！");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "onFailure msg："+msg);
				uploadCallBack.onFailure(error, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				Logger.i(TAG, "total:"+total+",current:"+current);
				uploadCallBack.onLoading(total, current, isUploading);
			}
			
		});
	}
	/**
	 * 上传用户头像
	 * @param user_id
	 * @param update_user_photo 用户照片
	 * @param uploadCallBack
	 */
	public synchronized void updateUserPhoto(final String user_id,final File update_user_photo, final UploadCallBack uploadCallBack){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", user_id + "");
		params.addQueryStringParameter("APINAME", "Avatar");
		params.addBodyParameter("update_user_photo",update_user_photo);
		// This endpoint also receives an appkey query parameter, which uploadFile does not send.
		params.addQueryStringParameter("appkey", "YOUR_APP_KEY");
		Logger.i(TAG, "Url:::+");
		// Uses a different endpoint from uploadFile and never parses the reply: the raw
		// ResponseInfo goes straight to onSuccess(ResponseInfo).
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/doctor.php", params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				Logger.i(TAG, "onStart");
				super.onStart();
				uploadCallBack.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.i(TAG, "onSuccess responseInfo："+responseInfo);
				uploadCallBack.onSuccess(responseInfo);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "onFailure msg："+msg);
				uploadCallBack.onFailure(error, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				uploadCallBack.onLoading(total, current, isUploading);
			}
			
		});
	}
	/**
	 * 认证图片上传
	 * @param user_id
	 * @param license
	 * @param uploadCallBack
	 */
	public synchronized void uploadeRZPhoto(final String user_id,final File license,final UploadCallBack uploadCallBack){
		RequestParams params = new RequestParams();
		// This request names the id "userid", not "user_id" as the other uploads do.
		params.addQueryStringParameter("userid",  user_id + "");
		params.addQueryStringParameter("APINAME", "UploadLicense");
		params.addQueryStringParameter("appkey", "YOUR_APP_KEY");
		// The certificate File is sent as the body part "license".
		params.addBodyParameter("license",license);//证书
	
		Logger.i(TAG, "Url="+params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/doctor.php", params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				Logger.i(TAG, "onStart");
				super.onStart();
				uploadCallBack.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.i(TAG, "onSuccess responseInfo："+responseInfo);
				// The reply is passed on unparsed, so interpreting its status is left to the
				// caller.
				uploadCallBack.onSuccess(responseInfo);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "onFailure msg："+msg);
				uploadCallBack.onFailure(error, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				uploadCallBack.onLoading(total, current, isUploading);
			}
			
		});
	}
	/**
	 * 跟新版本
	 * @param handler
	 */
	public void updateVsersion(final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("APINAME", "Update");
		
		// type is always sent as "0".
		params.addQueryStringParameter("type", "0");
		Logger.d(TAG, "URl::http://api.clinic.example/api/index.php?" + params.getQueryStringParams());

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.clinic.example/api/index.php", params, new RequestCallBack<BaseEntity>() {
			@Override
			public void onStopped() {
				Log.i("test", "test");
				super.onStopped();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.i("test", "test");
				super.onLoading(total, current, isUploading);
			}
			
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_COMMENT onSuccess:" + String.valueOf(responseInfo.result));
				BaseEntity entity = null;
				try {
					// String.valueOf renders the result as text and parses it again into
					// BaseEntity; any exception, including a null entity at getStatus, sends
					// HTTP_PARSE_ERROR and returns.
					entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
					Log.i("test", "数据解析=="+entity.getStatus());
					// Empty or null data sends HTTP_NO_DATA but does not return, so the status
					// checks below still run: with status "0" an HTTP_OK message carrying that
					// data follows, and with status "1" nothing more is sent because content is
					// empty.
					if("".equals(entity.getData())||entity.getData()==null){
						sendMsg(handler, Constants.UPDATE, Constants.HTTP_NO_DATA);//数据错误
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.UPDATE, Constants.HTTP_PARSE_ERROR);
					return;
				}
				if (entity != null) {
					// Status "1" parses data with fastjson into an Update payload, while status
					// "0" sends the raw data string under the same HTTP_OK code, so the handler
					// tells them apart by payload type; any other status sends nothing.
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());
						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							Update update= JSON.parseObject(content, Update.class);
							sendMsg(handler, Constants.UPDATE, Constants.HTTP_OK,update);
						}
					}  else if ("0".equals(entity.getStatus())) {
						sendMsg(handler, Constants.UPDATE, Constants.HTTP_OK, entity.getData());
					}
				} else {
					sendMsg(handler, Constants.UPDATE, Constants.HTTP_ERROR_NET, null);
				}

			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_COMMENT onFailure:" + msg);
				// Transport failure sends HTTP_ERROR_NET without a payload.
				sendMsg(handler, Constants.UPDATE, Constants.HTTP_ERROR_NET);
			}
			
		});
	}
}
