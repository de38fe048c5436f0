/*
 * Sends HTTP requests for exercise recipe lists and details, food categories, food lists and food
 * details, then turns each JSON reply into a model object and reports it to a Handler the caller
 * supplies. Every query method fills a RequestParams with an APINAME selector plus its own fields
 * and passes them to the inherited httpUtils along with an anonymous RequestCallBack. Each
 * callback parses the reply into a BaseEntity and treats status "1" as success, parsing its data
 * string with fastjson. Status "0" is reported as an error carrying that data string, and
 * transport failures are reported as HTTP_ERROR_NET. All results except food details are tagged
 * HEALTH_MOVE, so a Handler can tell them apart only by which request it made.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.modle.Food;
import com.weldavex.dr.modle.FoodDetails;
import com.weldavex.dr.modle.HealthFoodCategory;
import com.weldavex.dr.modle.HealthFoodList;
import com.weldavex.dr.modle.HealthMove;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only constants and one shared instance; all per-request state lives in each method's
 * locals and in the callback that captures the Handler.
 */
public class HealthPrescriptionControllerTask extends BaseController {
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static HealthPrescriptionControllerTask instance = null;
	public static final String TAG = HealthPrescriptionControllerTask.class.getSimpleName();

	/**
	 * Returns the same object on every call after the first; this method is not synchronized,
	 * while the query methods are.
	 */
	public static HealthPrescriptionControllerTask getInstance() {
		if (instance == null) {
			instance = new HealthPrescriptionControllerTask();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private HealthPrescriptionControllerTask() {
	}

	/**
	 * Query key whose value selects the server operation; each method sets it to one of the names
	 * below before adding its own fields.
	 */
	private static final String APINAME = "APINAME";
	/**
	 * Used by both the paged recipe list and the recipe search, which differ only in the paging
	 * fields they send.
	 */
	private static final String APINAME_MOVE = "RecipeList";
	/**
	 * Shared by QueryHealthRecipeInfo and QueryDocHealthRecipeInfo, both of which send the id
	 * under the key recipeid.
	 */
	private static final String APINAME_RecipeInfo = "DoctorRecipeInfo";
	/**
	 * Used by the patient variant, which sends the id under recipe_id rather than recipeid.
	 */
	private static final String APINAME_PatientRecipeInfo = "RecipeInfo";
	private static final String APINAME_FOODCATEGORY = "FoodCategory";
	/**
	 * Used by both the paged food list and the food search, each keyed by guid.
	 */
	private static final String APINAME_FoodList = "FoodList";
	/**
	 * Used by QueryHealthFoodInfo with a guid key and by QueryHealthFoodDetailInfo_Doc with an id
	 * key, and the two parse the reply into different model types.
	 */
	private static final String APINAME_FoodInfo = "FoodInfo";

	// 获取首页运动方案列表
	public synchronized void QueryHealthRecipeList(String userid, int startPage, final Handler handler) {
		// Fields go on the query string even though the method is POST. start is the caller's int
		// turned into text, so 3 becomes "3", and limit is fixed at "20".
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_MOVE);
		params.addQueryStringParameter("start", startPage + "");
		params.addQueryStringParameter("limit", "20");
		// Concatenation with "" turns a null userid into the text "null" instead of throwing.
		params.addQueryStringParameter("user_id", userid + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		// Runs later, when httpUtils delivers the reply; the synchronized lock on this method has
		// already been released by then, and every message this callback sends carries
		// HEALTH_MOVE.
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// If JsonUtil throws, or returns null so that getStatus throws a
					// NullPointerException, control goes to the catch, which sends
					// HTTP_PARSE_ERROR and returns before any status check.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

					Log.i("test", "数据解析==" + entity.getStatus());
					// Empty or missing data sends HTTP_NO_DATA but does not return. A status "0"
					// reply with empty data therefore also sends HTTP_ERROR_NET below, and a
					// status "1" reply with empty data sends nothing more.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					// Only "1" and "0" are handled; any other status sends nothing beyond a
					// possible HTTP_NO_DATA.
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						// Skips parsing for the empty data already reported above, since fastjson
						// cannot build an object from an empty string.
						if (!TextUtils.isEmpty(content)) {
							// The whole data object becomes one HealthMove, the same type the
							// search method filters through getRecipe.
							HealthMove datas = JSON.parseObject(content, HealthMove.class);
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						// The server's data string is passed as the payload, so the Handler can
						// show the server's own message.
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		// Hands the request to httpUtils and returns without waiting; all results arrive through
		// the callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
	}
	
	
	// 获取首页运动方案查找过滤列表
	public synchronized void QueryHealthRecipeSearchList(String userid, final String search, final Handler handler) {
		// Sends neither start nor limit, so filtering covers only the list the server returns for
		// a request without paging fields.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_MOVE);
		params.addQueryStringParameter("user_id", userid + "");
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		// Same parsing and status handling as QueryHealthRecipeList; the only difference is the
		// filtering step on success.
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// As in the list method, a parse failure or a null entity ends here with
					// HTTP_PARSE_ERROR.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

					Log.i("test", "数据解析==" + entity.getStatus());
					// Empty data sends HTTP_NO_DATA without returning, so status "0" can still add
					// HTTP_ERROR_NET below.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					// Filtering runs only when the status is "1" and data is non-empty; every
					// other outcome matches the unfiltered list method.
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							HealthMove datas = JSON.parseObject(content, HealthMove.class);
							
							// This code sits outside the try, so a null recipe list, a null recipe
							// name or a null search throws from the callback, and no message is
							// sent for this reply.
							List<HealthRecipeInfo> lists = datas.getRecipe();
							List<HealthRecipeInfo> nowLists = new ArrayList<HealthRecipeInfo>();
							for(int i=0;i<lists.size();i++){
								// contains is case-sensitive and matches anywhere in the name.
								// With "Evening yoga" and "Yoga basics" and the search "yoga",
								// only "Evening yoga" is kept, and an empty search keeps every
								// entry.
								if(lists.get(i).getRecipeName().contains(search)){
									nowLists.add(lists.get(i));
								}
							}
							// Replaces the list on the parsed object, so the payload is the same
							// HealthMove with only the matches and its other fields untouched;
							// list order is preserved.
							datas.setRecipe(nowLists);
							
							
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
	}
	
	
	

	// 获取首页运动方案详情
	public synchronized void QueryHealthRecipeInfo(String recipe_id, final Handler handler) {
		// Asks for one recipe by id under the key recipeid and is sent as GET, unlike the list
		// methods.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_RecipeInfo);
		params.addQueryStringParameter("recipeid", recipe_id);
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		// Same status handling as the list methods, but a successful reply is parsed as a single
		// recipe.
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// A malformed reply or a null entity ends in the catch with HTTP_PARSE_ERROR.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);
					Log.i("test", "数据解析==" + entity.getStatus());
					// Sends HTTP_NO_DATA but falls through, so status "0" with empty data also
					// produces HTTP_ERROR_NET.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							// data must be a JSON object here; it becomes one HealthRecipeInfo,
							// the element type of HealthMove's recipe list.
							HealthRecipeInfo datas = JSON.parseObject(content, HealthRecipeInfo.class);
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						// Status "0" forwards the server's data string with HTTP_ERROR_NET.
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		// Sent as GET, with the fields already on the query string.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.health-api.example/api/index.php", params, callBack);
	}
	// 获取首页运动方案详情
		public synchronized void QueryDocHealthRecipeInfo(String recipe_id, final Handler handler) {
			// Same operation name and recipeid key as QueryHealthRecipeInfo, but it adds appkey
			// and goes to the doctor endpoint rather than index.php; the reply is handled
			// identically.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter(APINAME, APINAME_RecipeInfo);
			params.addQueryStringParameter("recipeid", recipe_id);
			// appkey is added only by the two methods that call the doctor endpoint.
			params.addQueryStringParameter("appkey","YOUR_APP_KEY");
			Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
			RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
				@Override
				public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
					Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
					BaseEntity entity = null;
					try {
						// Parse failures and a null entity are reported as HTTP_PARSE_ERROR before
						// any status check.
						entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);
						Log.i("test", "数据解析==" + entity.getStatus());
						// Empty data sends HTTP_NO_DATA and processing continues to the status
						// branch.
						if ("".equals(entity.getData()) || entity.getData() == null) {
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
						return;
					}

					if (entity != null) {
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity===" + entity.getData());

							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								// Produces the same HealthRecipeInfo payload as the non-doctor
								// variant, so one Handler can serve both.
								HealthRecipeInfo datas = JSON.parseObject(content, HealthRecipeInfo.class);
								sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
							}
						}else if("0".equals(entity.getStatus())){
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
				}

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
			};
			// GET request to the doctor endpoint.
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.health-api.example/api/doctor.php", params, callBack);
		}

	// 获取患者首页运动方案详情
	public synchronized void QueryPatientHealthRecipeInfo(String recipe_id, final Handler handler) {
		// Uses the RecipeInfo operation with the key recipe_id and sends it as POST, unlike the
		// other two recipe-detail methods.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_PatientRecipeInfo);
		params.addQueryStringParameter("recipe_id", recipe_id);
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// A malformed body or a null entity is reported as HTTP_PARSE_ERROR and ends
					// the callback.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);
					Log.i("test", "数据解析==" + entity.getStatus());
					// HTTP_NO_DATA is sent without returning, so a status "0" reply with empty
					// data produces a second message.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							// A successful reply becomes one HealthRecipeInfo, the same type the
							// other detail methods deliver.
							HealthRecipeInfo datas = JSON.parseObject(content, HealthRecipeInfo.class);
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						// Status "0" is reported here as HTTP_PARSE_ERROR with the server's data
						// string as payload, whereas the sibling methods use HTTP_ERROR_NET. A
						// Handler tells it apart from a real parse failure, which has no payload,
						// by checking for that payload.
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		// POST, unlike the GET used by the two other recipe-detail methods.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
	}

	// 获取首页饮食攻略种类列表
	public synchronized void QueryHealthFoodCategory(final Handler handler) {
		// Sends only the operation name; no user, paging or id fields.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_FOODCATEGORY);
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// Same entity parse as the other methods; failure sends HTTP_PARSE_ERROR and
					// returns.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);
					Log.i("test", "数据解析==" + entity.getStatus());
					// An empty data string sends HTTP_NO_DATA and continues to the status check.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							// data must be a JSON array. The payload is a List of
							// HealthFoodCategory, and "[]" passes the isEmpty check and yields an
							// empty list rather than HTTP_NO_DATA.
							List<HealthFoodCategory> datas = JSON.parseArray(content, HealthFoodCategory.class);
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						// Status "0" forwards the server's data string with HTTP_ERROR_NET.
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		// POST with the single parameter on the query string.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
	}

	// 获取首页饮食攻略列表
	public synchronized void QueryHealthFoodList(String guid,int startPage, final Handler handler) {
		// Paged like the recipe list: start is startPage as text and limit is fixed at "20", with
		// guid passed through unchanged.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_FoodList);
		params.addQueryStringParameter("start", startPage + "");
		params.addQueryStringParameter("limit", "20");
		params.addQueryStringParameter("guid", guid);
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// A malformed body or a null entity is reported as HTTP_PARSE_ERROR.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

					Log.i("test", "数据解析==" + entity.getStatus());
					// HTTP_NO_DATA is sent here, and status handling still follows.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							// The data object becomes one HealthFoodList, whose food list the
							// search method filters.
							HealthFoodList datas = JSON.parseObject(content, HealthFoodList.class);
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						// Status "0" forwards the server's data string with HTTP_ERROR_NET.
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		// POST with all fields on the query string.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
	}
	
	
	// 获取首页饮食攻略查找过滤列表
	public synchronized void QueryHealthFoodSearchList(String guid, final String search, final Handler handler) {
		// Same operation as QueryHealthFoodList but without start or limit, so filtering covers
		// only what the server returns without paging fields.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(APINAME, APINAME_FoodList);
		params.addQueryStringParameter("guid", guid);
		Logger.e(TAG, params.toString());
		Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
		RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
			@Override
			public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
				Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
				BaseEntity entity = null;
				try {
					// Parse errors and a null entity send HTTP_PARSE_ERROR and stop here.
					entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

					Log.i("test", "数据解析==" + entity.getStatus());
					// Empty data sends HTTP_NO_DATA and continues, as in the other methods.
					if ("".equals(entity.getData()) || entity.getData() == null) {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
					return;
				}

				if (entity != null) {
					if ("1".equals(entity.getStatus())) {
						Logger.i(TAG, "entity===" + entity.getData());

						String content = entity.getData();
						if (!TextUtils.isEmpty(content)) {
							HealthFoodList datas = JSON.parseObject(content, HealthFoodList.class);
							
							// Outside the try, so a null food list, a null name or a null search
							// throws from the callback and no message is sent.
							List<Food> lists = datas.getFood();
							List<Food> nowLists = new ArrayList<Food>();
							for(int i=0;i<lists.size();i++){
								// Case-sensitive substring match on the name. With "Apple pie" and
								// "Baked apple" and the search "apple", only "Baked apple" is
								// kept; an empty search keeps all entries.
								if(lists.get(i).getName().contains(search)){
									nowLists.add(lists.get(i));
								}
							}
							// Swaps in the filtered list on the same HealthFoodList, so its other
							// fields still describe the unfiltered reply.
							datas.setFood(nowLists);
							
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
						}
					}else if("0".equals(entity.getStatus())){
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
					}
				} else {
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
				sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
			}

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
		};
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
	}
	
	
	// 获取首页饮食攻略信息
		public synchronized void QueryHealthFoodInfo(String guid, final Handler handler) {
			// Looks up one food by guid using the FoodInfo operation, sent as POST.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter(APINAME, APINAME_FoodInfo);
			params.addQueryStringParameter("guid", guid);
			Logger.e(TAG, params.toString());
			Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
			RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
				@Override
				public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
					Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
					BaseEntity entity = null;
					try {
						// A malformed body or a null entity ends with HTTP_PARSE_ERROR.
						entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

						Log.i("test", "数据解析==" + entity.getStatus());
						// Sends HTTP_NO_DATA and continues to the status branch.
						if ("".equals(entity.getData()) || entity.getData() == null) {
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_NO_DATA);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_PARSE_ERROR);
						return;
					}

					if (entity != null) {
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity===" + entity.getData());

							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								// data becomes a single Food, the element type of HealthFoodList's
								// list.
								Food datas = JSON.parseObject(content, Food.class);
								sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_OK, datas);
							}
						}else if("0".equals(entity.getStatus())){
							// Status "0" forwards the server's data string with HTTP_ERROR_NET.
							sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET, null);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
					sendMsg(handler, Constants.HEALTH_MOVE, Constants.HTTP_ERROR_NET);
				}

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
			};
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.health-api.example/api/index.php", params, callBack);
		}

		/**
		 * Declared among the methods, but as a static final String it is set when the class loads,
		 * so its position does not matter.
		 */
		private static final String APINAME_FoodDetail = "FoodTherapyInfo";
		// 获取首页饮食攻略列表详情
		public synchronized void QueryHealthFoodDetailInfo(String id, final Handler handler) {
			// Asks for the FoodTherapyInfo operation by id and is sent as GET. Every message from
			// this callback carries FOODDERAIL instead of HEALTH_MOVE, so a Handler can tell
			// detail replies from the rest.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter(APINAME, APINAME_FoodDetail);
			params.addQueryStringParameter("id", id);
			Logger.e(TAG, params.toString());
			Logger.d(TAG, "URl::http://www.health-api.example/api/index.php?" + params.getQueryStringParams());
			RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
				@Override
				public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
					Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
					BaseEntity entity = null;
					try {
						// Parse failures and a null entity are reported as HTTP_PARSE_ERROR under
						// FOODDERAIL.
						entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

						Log.i("test", "数据解析==" + entity.getStatus());
						// Empty data sends HTTP_NO_DATA under FOODDERAIL without returning.
						if ("".equals(entity.getData()) || entity.getData() == null) {
							sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_NO_DATA);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
						sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_PARSE_ERROR);
						return;
					}

					if (entity != null) {
						if ("1".equals(entity.getStatus())) {
							Logger.i(TAG, "entity===" + entity.getData());

							String content = entity.getData();
							if (!TextUtils.isEmpty(content)) {
								// Re-reads entity.getData(), the same string already checked as
								// content, and parses it as FoodDetails.
								FoodDetails details = JSON.parseObject(entity.getData(), FoodDetails.class);
								sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_OK, details);
							}
						}else if("0".equals(entity.getStatus())){
							// Status "0" forwards the data string under FOODDERAIL with
							// HTTP_ERROR_NET.
							sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_ERROR_NET,entity.getData());
						}
					} else {
						sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_ERROR_NET, null);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
					sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_ERROR_NET);
				}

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
			};
			// GET request to index.php.
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.health-api.example/api/index.php", params, callBack);
		}
		
		// 获取首页饮食攻略列表详情
				public synchronized void QueryHealthFoodDetailInfo_Doc(String id, final Handler handler) {
					// Uses the FoodInfo operation with an id key and appkey and sends it to the
					// doctor endpoint. The reply is parsed as FoodDetails under FOODDERAIL,
					// whereas QueryHealthFoodInfo uses the same operation name with a guid key and
					// delivers a Food.
					RequestParams params = new RequestParams();
					params.addQueryStringParameter(APINAME, APINAME_FoodInfo);
					params.addQueryStringParameter("id", id);
					params.addQueryStringParameter("appkey", "YOUR_APP_KEY");
					Logger.e(TAG, params.toString());
					Logger.d(TAG, "URl::http://www.health-api.example/api/doctor.php?" + params.getQueryStringParams());
					RequestCallBack<BaseEntity> callBack = new RequestCallBack<BaseEntity>() {
						@Override
						public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
							Logger.d(TAG, "HEALTH_MOVE onSuccess:" + responseInfo.result);
							BaseEntity entity = null;
							try {
								// A malformed body or a null entity is reported as
								// HTTP_PARSE_ERROR under FOODDERAIL.
								entity = JsonUtil.getObject("" + responseInfo.result, BaseEntity.class);

								Log.i("test", "数据解析==" + entity.getStatus());
								// HTTP_NO_DATA goes out under FOODDERAIL and the status check
								// still runs.
								if ("".equals(entity.getData()) || entity.getData() == null) {
									sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_NO_DATA);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
								sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_PARSE_ERROR);
								return;
							}

							if (entity != null) {
								if ("1".equals(entity.getStatus())) {
									Logger.i(TAG, "entity===" + entity.getData());

									String content = entity.getData();
									if (!TextUtils.isEmpty(content)) {
										// Delivers the same FoodDetails type as
										// QueryHealthFoodDetailInfo, so one Handler branch can
										// read both.
										FoodDetails details = JSON.parseObject(entity.getData(), FoodDetails.class);
										sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_OK, details);
									}
								}else if("0".equals(entity.getStatus())){
									// Status "0" forwards the server's data string with
									// HTTP_ERROR_NET under FOODDERAIL.
									sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_ERROR_NET,entity.getData());
								}
							} else {
								sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_ERROR_NET, null);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Logger.d(TAG, "HEALTH_MOVE onFailure:" + msg);
							sendMsg(handler, Constants.FOODDERAIL, Constants.HTTP_ERROR_NET);
						}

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
					};
					// GET request to the doctor endpoint, returning before the reply arrives.
					httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.health-api.example/api/doctor.php", params, callBack);
	}
}
