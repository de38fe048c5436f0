/*
 * Wraps the app's backend calls about doctors, articles, messages and reviews behind one shared
 * DoctorTask instance. Each public method builds a RequestParams holding an APINAME selector plus
 * its own arguments, then sends a POST through the inherited httpUtils to a single endpoint. The
 * response text is parsed into a BaseEntity, and its status string picks the outcome: "1" means
 * success with a data payload, and "0" means the server refused. Results never go back to the
 * caller directly. They reach the caller's Handler through sendMsg, tagged with a Constants
 * request code and an HTTP status constant, so the receiving code must match on both.
 */
package com.weldavex.dr.http.xutil_task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.Article;
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Every method is synchronized on the shared instance, but the lock covers only building and
 * dispatching the request; the callbacks run later, after the method has returned.
 */
public class DoctorTask extends BaseController {

	public static final String TAG = DoctorTask.class.getSimpleName();
	/**
	 * Created lazily by getInstance; it is public and mutable, so assigning it replaces the shared
	 * instance for every later caller.
	 */
	public static DoctorTask mTask = null;
	/**
	 * APINAME value used by getDoctorList.
	 */
	public static final String DOCTOR_LIST = "DoctorList";
	/**
	 * APINAME value used by getMyDoctorList.
	 */
	public static final String MyDoctor = "MyDoctor";

	private DoctorTask() {

	}
	/**
	 * The Context argument is not used; the first call creates the instance and every later call
	 * returns that same one.
	 */
	public static DoctorTask getInstance(Context mContext) {
		if (mTask == null) {
			mTask = new DoctorTask();
		}
		return mTask;
	}

	/**
	 * 异步 请求 获取 医生文章
	 * @param doctor_id
	 * @param handler
	 */
	public synchronized void getDoctorArticles(String doctor_id,final Handler handler) {
		RequestParams params = new RequestParams();
		// APINAME selects the server operation, since every method posts to the same endpoint.
		params.addQueryStringParameter("APINAME","DoctorArticle");
		params.addQueryStringParameter("doctor_id",doctor_id);
		Logger.d(TAG, "Url:http://www.api-host.example/api/index.php?" + params.getQueryStringParams());
		// The request goes out as a POST, yet all parameters travel in the query string because
		// they were added with addQueryStringParameter.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.i(TAG, "doctorTask onSuccess:" + responseInfo);
				try {
					// Prepending an empty string turns the result into text before JsonUtil maps
					// it onto BaseEntity; a null result becomes the text "null".
					BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
					Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
					if (null != entity) {
						//如果请求不到参数,或者请求到参数 为空,都要进行提醒
						if("".equals(entity.getData()) || entity.getData() == null){
							// This check runs before the status branch, so an empty payload with
							// status "0" reaches the handler twice: HTTP_NO_DATA here, then
							// HTTP_ERROR_NET below. With status "1", only this message is sent.
							sendMsg(handler,Constants.Doctor_Article,Constants.HTTP_NO_DATA);
						}
						// Status values other than "1" and "0" fall through both branches and send
						// nothing beyond the empty-data message.
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								// The data field is itself a JSON array string and is parsed a
								// second time into Article objects; a malformed array throws into
								// the catch and yields HTTP_PARSE_ERROR.
								List<Article> datas = JSON.parseArray(content, Article.class);
								sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_OK, datas);
							}
						} else if ("0".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							// On status "0" the server's data string is forwarded unchanged as the
							// payload.
							sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_ERROR_NET,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_ERROR_NET, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					// Any exception during parsing or dispatch ends here, and the handler gets
					// HTTP_PARSE_ERROR with no payload.
					sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_PARSE_ERROR);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "doctorTask onFailure:" + msg);
				// On transport failure the payload is the message text supplied by the HTTP
				// library.
				sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_ERROR_NET,msg);
			}
		});
	}

	/**
	 * 异步 请求 获取 文章列表
	 * @param handler
	 */
	public synchronized void getHealthArticles(final Handler handler) {
		RequestParams params = new RequestParams();
		// ArticleList takes no further parameters. Parsing and reporting match getDoctorArticles
		// exactly, including the Doctor_Article request code.
		params.addQueryStringParameter("APINAME","ArticleList");
		Logger.d(TAG, "Url:http://www.api-host.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.i(TAG, "doctorTask onSuccess:" + responseInfo);
				try {
					BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
					Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
					if (null != entity) {
						//如果请求不到参数,或者请求到参数 为空,都要进行提醒
						if("".equals(entity.getData()) || entity.getData() == null){
							sendMsg(handler,Constants.Doctor_Article,Constants.HTTP_NO_DATA);
						}
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								List<Article> datas = JSON.parseArray(content, Article.class);
								sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_OK, datas);
							}
						} else if ("0".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_ERROR_NET,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_ERROR_NET, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_PARSE_ERROR);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "doctorTask onFailure:" + msg);
				sendMsg(handler, Constants.Doctor_Article, Constants.HTTP_ERROR_NET,msg);
			}
		});
	}



	/**
	 * 异步 请求 获取 医生列表
	 * @param keyword 科室关键字,"全部科室"时不限
	 * @param handler
	 */
	public synchronized void getDoctorList(String keyword,final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("APINAME",DOCTOR_LIST);
		// keyword must be non-null because equals is called on it. The all-departments label is
		// sent as an empty keyword, so "全部科室" becomes "" and the list is not filtered by
		// department.
		if(keyword.equals("全部科室")){
			keyword = "";
		}
		params.addQueryStringParameter("keyword",keyword);
		Logger.d(TAG, "Url:http://www.api-host.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.i(TAG, "doctorTask onSuccess:" + responseInfo);
				try {
					BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
					Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
					if (null != entity) {
						//如果请求不到参数,或者请求到参数 为空,都要进行提醒
						if("".equals(entity.getData()) || entity.getData() == null){
							sendMsg(handler,Constants.Doctor_List,Constants.HTTP_NO_DATA);
						}
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								// Each array element maps onto one DoctorLists object.
								List<DoctorLists> datas = JSON.parseArray(content, DoctorLists.class);
								sendMsg(handler, Constants.Doctor_List, Constants.HTTP_OK, datas);
							}
						} else if ("0".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							// Unlike the article calls, status "0" here is reported as
							// HTTP_NO_DATA rather than HTTP_ERROR_NET.
							sendMsg(handler, Constants.Doctor_List, Constants.HTTP_NO_DATA,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.Doctor_List, Constants.HTTP_ERROR_NET, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.Doctor_List, Constants.HTTP_PARSE_ERROR);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "doctorTask onFailure:" + msg);
				sendMsg(handler, Constants.Doctor_List, Constants.HTTP_ERROR_NET,msg);
			}
		});
	}

	/**
	 * 异步 请求 获取 我的医生列表
	 * @param userid 用户id
	 * @param handler
	 */
	public synchronized void getMyDoctorList(String userid,final Handler handler) {
		RequestParams params = new RequestParams();
		// This call shares the Doctor_List code and DoctorLists parsing with getDoctorList, but
		// reports status "0" as HTTP_ERROR_NET instead of HTTP_NO_DATA.
		params.addQueryStringParameter("APINAME",MyDoctor);
		params.addQueryStringParameter("userid",userid);
		Logger.d(TAG, "Url:http://www.api-host.example/api/index.php?" + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.i(TAG, "doctorTask onSuccess:" + responseInfo);
				try {
					BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
					Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
					if (null != entity) {
						//如果请求不到参数,或者请求到参数 为空,都要进行提醒
						if("".equals(entity.getData()) || entity.getData() == null){
							sendMsg(handler,Constants.Doctor_List,Constants.HTTP_NO_DATA);
						}
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								List<DoctorLists> datas = JSON.parseArray(content, DoctorLists.class);
								sendMsg(handler, Constants.Doctor_List, Constants.HTTP_OK, datas);
							}
						} else if ("0".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							sendMsg(handler, Constants.Doctor_List, Constants.HTTP_ERROR_NET,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.Doctor_List, Constants.HTTP_ERROR_NET, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.Doctor_List, Constants.HTTP_PARSE_ERROR);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.i(TAG, "doctorTask onFailure:" + msg);
				sendMsg(handler, Constants.Doctor_List, Constants.HTTP_ERROR_NET,msg);
			}
		});
	}

	/**
	 *
	 * 异步获取  医生详细
	 * @param doctor_id
	 * @param handler
	 */
	public synchronized void getIntroduceDoctor(String doctor_id ,final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("APINAME","DoctorInfo");
		// No empty-data pre-check is made for this call, so status "1" with empty data sends the
		// handler nothing.
		params.addQueryStringParameter("doctor_id",doctor_id);
		Logger.d(TAG, "url::http://www.api-host.example/api/index.php?"+params.getQueryStringParams().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.e(TAG, "onSuccess responseInfo:" + responseInfo.toString());
				try {
					BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
					Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
					if (null != entity) {
							if ("1".equals(entity.getStatus())) {
								Logger.i(TAG, "entity.getData()===" + entity.getData());
								String content = entity.getData();
								if (!TextUtils.isEmpty(content)) {
									// The data here is a single JSON object, so it is parsed with
									// JsonUtil.parseObject rather than as an array.
									DoctorLists datas = JsonUtil.parseObject(content, DoctorLists.class);
									sendMsg(handler, Constants.Doctor_Detail, Constants.HTTP_OK, datas);
								}
							} else if ("0".equals(entity.getStatus())) {
								Logger.i(TAG, "entity.getData()===" + entity.getData());
								sendMsg(handler, Constants.Doctor_Detail, Constants.HTTP_ERROR_NET,entity.getData());
							}
					}
				} catch (Exception e) {
					// Exceptions are only logged, so the handler receives no message when parsing
					// fails.
					Logger.e(TAG, "Exception:" + e.toString());
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.e(TAG, "onFailure msg:" + msg);
				sendMsg(handler, Constants.Doctor_Detail, Constants.HTTP_ERROR_NET,msg);
			}
		});
	}


/**
	 * 异步 请求 获取 添加医生
	 * @param doctor_id
	 * @param userid
	 * @param handler
	 */
	public synchronized void getAddDoctor(String doctor_id,String userid,final Handler handler) {
	RequestParams params = new RequestParams();
	params.addQueryStringParameter("APINAME","AddDoctor");
	// This operation takes the parameter name doctorid, not the doctor_id name used by the lookup
	// calls.
	params.addQueryStringParameter("doctorid",doctor_id);
	params.addQueryStringParameter("userid",userid);
	Logger.d(TAG, "url::http://www.api-host.example/api/index.php?"+params.getQueryStringParams().toString());
	httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

		@Override
		public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
			Logger.e(TAG, "onSuccess responseInfo:" + responseInfo.toString());
			try {
				BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
				Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
				if (null != entity) {
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity.getData()===" + entity.getData());
						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							// The raw data string is passed on unparsed under the MYDOCTOR code.
							sendMsg(handler, Constants.MYDOCTOR, Constants.HTTP_OK, content);
						}
					} else if ("0".equals(entity.getStatus())) {
						Logger.i(TAG, "entity.getData()===" + entity.getData());
						sendMsg(handler, Constants.MYDOCTOR, Constants.HTTP_ERROR_NET,entity.getData());
					}
				}
			} catch (Exception e) {
				// The failure is only logged; the handler gets no MYDOCTOR message.
				Logger.e(TAG, "Exception:" + e.toString());
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			Logger.e(TAG, "onFailure msg:" + msg);
			sendMsg(handler, Constants.MYDOCTOR, Constants.HTTP_ERROR_NET,msg);
		}
	});
}

	/**
	 * 异步 请求 发送消息
	 * @param doctorid
	 * @param userid
	 * @param handler
	 */
	public synchronized void SendConsult(String doctorid,String userid,String text,String image,final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("APINAME","SendMessage");
		// The doctor is the receiver and the user is the sender. The attachment is added only when
		// image is non-null, so an empty string is still sent.
		params.addQueryStringParameter("reciever",doctorid);
		params.addQueryStringParameter("sender",userid);
		params.addQueryStringParameter("text",text);
		if(image != null){
			params.addQueryStringParameter("attachment",image);
		}
		Logger.d(TAG, "url::http://www.api-host.example/api/index.php?"+params.getQueryStringParams().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.e(TAG, "onSuccess responseInfo:" + responseInfo.toString());
				try {
					BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
					Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
					if (null != entity) {
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								// The data string is forwarded as is under SENDMESSAGE; status "1"
								// with empty data sends nothing.
								sendMsg(handler, Constants.SENDMESSAGE, Constants.HTTP_OK, content);
							}
						} else if ("0".equals(entity.getStatus())) {
							Logger.i(TAG, "entity.getData()===" + entity.getData());
							sendMsg(handler, Constants.SENDMESSAGE, Constants.HTTP_ERROR_NET,entity.getData());
						}
					}
				} catch (Exception e) {
					// The failure is only logged; the handler gets no SENDMESSAGE message.
					Logger.e(TAG, "Exception:" + e.toString());
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.e(TAG, "onFailure msg:" + msg);
				sendMsg(handler, Constants.SENDMESSAGE, Constants.HTTP_ERROR_NET,msg);
			}
		});
	}
		/**
		 * 添加评论
		 * @param userid
		 * @param text
		 * @param doctorid
		 * @param handler
		 */
		public synchronized void AddComment(String userid,String text,String doctorid,String raty1,String raty2,String raty3,final Handler handler) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("APINAME","AddReview");
			params.addQueryStringParameter("user_id",userid);
			params.addQueryStringParameter("text",text);
			params.addQueryStringParameter("doctor_id",doctorid);
			// The three raty values are forwarded unchanged as strings, with no range check at
			// this point.
			params.addQueryStringParameter("raty1",raty1);
			params.addQueryStringParameter("raty2",raty2);
			params.addQueryStringParameter("raty3",raty3);
			Logger.d(TAG, "url::http://www.api-host.example/api/index.php?"+params.getQueryStringParams().toString());
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

				@Override
				public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
					Logger.e(TAG, "onSuccess responseInfo:" + responseInfo.toString());
					try {
						BaseEntity entity = JsonUtil.getObject(""+ responseInfo.result,BaseEntity.class);
						Log.i(TAG,"数据解析entity.getStatus()=="+entity.getStatus());
						if (null != entity) {
							if ("1".equals(entity.getStatus())) {
								Logger.i(TAG, "entity.getData()===" + entity.getData());
								String content = entity.getData();
								if (!TextUtils.isEmpty(content)) {
									// The server's data string is forwarded unparsed under
									// ADDCOMMENT.
									sendMsg(handler, Constants.ADDCOMMENT, Constants.HTTP_OK, content);
								}
							} else if ("0".equals(entity.getStatus())) {
								Logger.i(TAG, "entity.getData()===" + entity.getData());
								sendMsg(handler, Constants.ADDCOMMENT, Constants.HTTP_ERROR_NET,entity.getData());
							}
						}
					} catch (Exception e) {
						// The failure is only logged; the handler gets no ADDCOMMENT message.
						Logger.e(TAG, "Exception:" + e.toString());
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Logger.e(TAG, "onFailure msg:" + msg);
					sendMsg(handler, Constants.ADDCOMMENT, Constants.HTTP_ERROR_NET,msg);
				}
			});
	}


}
