/*
 * Wraps a set of health-record requests sent to one remote endpoint: test readings, doctor advice,
 * archive entries, diary notes, questionnaire records and reports, walking statistics and
 * self-check data. Every public method builds RequestParams whose APINAME value picks the server
 * operation, sends them as POST through the inherited httpUtils, and returns at once. The answer
 * arrives later in an anonymous RequestCallBack. Each callback turns the response into a
 * BaseEntity, branches on its status text ("1" or "0") and hands the caller's Handler a request
 * code from Constants, a result code and an optional payload through the inherited sendMsg.
 * Callers reach the one shared object through getInstance and read every result only from their
 * Handler.
 */
package com.weldavex.dr.http.xutil_task;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavex.dr.modle.Advice;
import com.weldavex.dr.modle.HealthBlood;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.modle.HealthSurvet;
import com.weldavex.dr.modle.SportParent;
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
 * 健康相关任务
 * 
 */
public class HealthControllerTask extends BaseController {
    /**
     * Tag for every log call in the callbacks, so all output from this class can be filtered under
     * one name.
     */
    public final static String TAG = HealthControllerTask.class.getSimpleName();
    /**
     * Holds the one shared object, created on the first getInstance call and kept for as long as
     * the class stays loaded.
     */
    private static HealthControllerTask instance = null;
    private static int mCurrentPage = 1;
    /**
     * Private so that getInstance is the only way to obtain an object; each request carries its
     * own state in locals and callbacks, so sharing one object loses nothing.
     */
    private HealthControllerTask() {

    }
    /**
     * Creates the object lazily on the first call and returns that same object on every later
     * call.
     */
    public static HealthControllerTask getInstance() {
        if (instance == null) {
            instance = new HealthControllerTask();
        }
        return instance;
    }
    
    /**
     * Query key present in every request. Its value is one of the names below or an inline literal
     * such as "Note", "AddExamine", "DelExamine" or "AutoRecipe", and it tells the single endpoint
     * which operation to run.
     */
    private static final String APINAME = "APINAME";// String类型，接口名称
    /**
     * Operation name shared by QueryHealthTest and getHealthDocument. They differ only in the
     * other parameters: "user_id" plus type and time in the first, "userid" alone in the second.
     */
    private static final String HEALTH_APINAME = "Examine";// String类型，接口名称：
    /**
     * Operation name for the doctor advice query in QueryHealthDoctorAdvice.
     */
    private static final String ADIVCE = "Advice";// String类型，接口名称：医生建议


    /**
     * Operation name for AddHealthDiary; the diary read methods use the inline literal "Note"
     * instead of a constant.
     */
    private static final String ADD_NOTE = "AddNote";// 增加日记

    // 健康档案
    private static final String HEALTH_NOTE = "Archive";// 健康档案
    /**
     * Operation name for AddHealthNoteDay, used both to create an archive entry and, when an id is
     * also sent, to edit one.
     */
    private static final String AddArchive = "AddArchive";// 增加健康档案
    /**
     * Operation name for getSportTable, which sends a user id with a start and an end time.
     */
    private static final String SPORT_TABLE = "WalkStat";// 步行统计
    // 健康调查
    private static final String SURVEY_REPORT = "Survey";// 调查问卷
    /**
     * Used by both QueryHealthSurvey and QueryHealthSurveySearch. The server call is identical,
     * and the search filter is applied on the device after the response arrives.
     */
    private static final String SURVEY_RECORD = "SurveyRecord";// 调查问卷记录

    
    
	// 删除健康档案相关
	private static final String DEL_NOTE = "DelArchive";// 删除健康档案
    
    
    /**
     * 查询血压、血氧、血糖等检测记录
     * 
     * @param userid
     *            用户ID
     * @param Health_test_type
     *            检测类型
     * @param Health_test_time
     *            检测时间
     * @param handler
     *            消息处理器
     */
    public synchronized void QueryHealthTest(String userid, String Health_test_type, String Health_test_time, final Handler handler) {
        // The synchronized modifier only covers building and dispatching the request. Send returns
        // before the response arrives, so callbacks from several calls can still run in any order,
        // and all of them report under the same request code.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, HEALTH_APINAME);
        // Concatenating with an empty string turns a null id into the text "null" rather than
        // omitting the parameter; the same holds for every such concatenation in this class.
        params.addQueryStringParameter("user_id", userid + "");
        params.addQueryStringParameter("health_test_type", Health_test_type);
        params.addQueryStringParameter("health_test_time", Health_test_time + "");
        // Logs the full request as a query-string URL for debugging; the request itself goes out
        // as POST with these same parameters in its query string.
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        // Results flow back only through the handler; the callback below maps every outcome to
        // Constants.HEALTH_TEST plus a result code.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onStopped() {
                // onStopped and onLoading only log and defer to the base callback. They never send
                // a message, so a stopped request gives the handler no result.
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
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    // The typed result is turned back into text with String.valueOf and parsed
                    // into BaseEntity through JsonUtil. Any exception here, including a
                    // NullPointerException from the next line when parsing yields null, becomes
                    // HTTP_PARSE_ERROR and ends the callback.
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                    Log.i("test", "数据解析==" + entity.getStatus());
                    
                    // Empty or missing data sends HTTP_NO_DATA but does not return, so flow still
                    // reaches the status branch below. With status "1", the isEmpty check then
                    // sends nothing more. With status "0", the handler also gets HTTP_ERROR_NET,
                    // so status "0" with data "" yields two messages.
                    if("".equals(entity.getData())||null==entity.getData()){
                    	sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_NO_DATA);
                    	
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                // Status is compared as text: "1" means success, and "0" means the server refused,
                // with data carrying its reason. Any other value, including null, sends no message
                // at all.
                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        String content = entity.getData();
                        if (!TextUtils.isEmpty(content)) {
                        	// Data is read as a JSON array. For example, an array of two objects
                        	// becomes a list of two HealthBlood instances, handed to the handler
                        	// with HTTP_OK.
                        	List<HealthBlood> healthBloods=JSON.parseArray(content, HealthBlood.class);
                            sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_OK,healthBloods);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        // The server's data string is passed as the payload so the handler can
                        // show the reason for the refusal.
                        sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET, null);

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                // Failures reported by the HTTP library give HTTP_ERROR_NET with no payload. This
                // is the same result code as a server status "0", but without a reason string.
                sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET);

            }
        });

    }

    /**
     * 根据userid 单独获取健康档案欠缺的信息
     * @param userid
     * @param handler
     */
    public synchronized void getHealthDocument(long userid,final Handler handler) {
        // Uses the same Examine operation as QueryHealthTest but sends only "userid", and the
        // reply is read as one JSON object rather than a list. Both methods report under
        // HEALTH_TEST, so a handler using both must tell them apart by payload type (JSONObject
        // versus List).
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, HEALTH_APINAME);
        params.addQueryStringParameter("userid", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    // Unlike QueryHealthTest, nothing after parsing sits inside the try, so a null
                    // entity falls through to the else branch below instead of counting as a parse
                    // error.
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        // Data must be JSON object text. The parsed JSONObject itself, not a model
                        // class, becomes the payload, and if parsing yields null no message is
                        // sent.
                        JSONObject jsonObject = JSON.parseObject(entity.getData());
                        if (null != jsonObject) {
                        	Log.i("test", "健康检查返回="+jsonObject.toJSONString());
						sendMsg(handler, Constants.HEALTH_TEST,
								Constants.HTTP_OK, jsonObject);
						}
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    // Reached when JsonUtil returns null without throwing; the handler gets
                    // HTTP_ERROR_NET with a null payload.
                    sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET, null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET);

            }
        });

    }
    
    


    /**
     * 查询医生建议
     * 
     * @param userid
     *            用户ID
     * @param Health_test_type
     *            检测类型
     * @param Health_test_time
     *            检测时间
     * @param handler
     */
    public synchronized void QueryHealthDoctorAdvice(long userid, String Health_test_type, String Health_test_time, final Handler handler) {
        // Sends "user_id" with test type and time under the Advice operation; success, no-data and
        // parse errors use Constants.ADVICE.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, ADIVCE);
        // userid is a long here, so concatenation gives its decimal text; for example, 42 becomes
        // "42".
        params.addQueryStringParameter("user_id", userid + "");
        params.addQueryStringParameter("health_test_type", Health_test_type);
        params.addQueryStringParameter("health_test_time", Health_test_time + "");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.ADVICE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        // Both null and empty data count as no advice and send HTTP_NO_DATA.
                        // Otherwise the array is parsed into Advice objects.
                        if (null != entity.getData() && !"".equals(entity.getData())) {

                            List<Advice> advices = JSON.parseArray(entity.getData(), Advice.class);
                            // A null list from parseArray sends no message at all, so the handler
                            // gets no reply for this request.
                            if (null != advices) {
                                Log.i(TAG, "医生建议=" + advices.toString());
                                sendMsg(handler, Constants.ADVICE, Constants.HTTP_OK, advices);
                            }
                        }else{
                        	 sendMsg(handler, Constants.ADVICE, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.ADVICE, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.ADVICE, Constants.HTTP_ERROR_NET, null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET);

            }
        });

    }

    /**
     * 获取健康档案
     * 
     * @param handler
     */
    public synchronized void QueryHealthNoteDay(String userid, final Handler handler) {
        // Reads the archive list for one user under the Archive operation. The user key is
        // "userid", while the diary methods below use "user_id" for the same value.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, HEALTH_NOTE);
        params.addQueryStringParameter("userid", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        // Status is already "1" here, so the first two tests always pass, and the
                        // real condition is that data is not the empty string. A null data value
                        // is not excluded by this test and goes on to parseArray.
                        if (null != entity.getStatus() && !"".equals(entity.getStatus()) && !"".equals(entity.getData())) {
                            // Each element of the data array becomes a HealthNote, sent with
                            // HTTP_OK under HEALTH_NOTE.
                            List<HealthNote> healthNotes = JSON.parseArray(entity.getData(), HealthNote.class);

                            if (null != healthNotes) {
                                sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_OK,healthNotes);
                            }
                        }else{
                        	 // An empty data string is the case with no archive entries, reported
                        	 // as HTTP_NO_DATA.
                        	 sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_ERROR_NET, null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                // Failures for the archive list report under HEALTH_NOTE, like its parse and
                // status errors, with no payload.
                sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_ERROR_NET);

            }
        });
    }
    
    /**
     * 获取日记笔记
     * 
     * @param handler
     */
    public synchronized void QueryDiaryNoteDay(String userid, final Handler handler) {
        // Reads diary notes under the inline operation "Note" but reports under
        // Constants.HEALTH_NOTE, the same request code as QueryHealthNoteDay. A handler issuing
        // both cannot tell the replies apart by code alone.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, "Note");
        params.addQueryStringParameter("user_id", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        // Same test as in QueryHealthNoteDay: only an empty data string leads to
                        // HTTP_NO_DATA.
                        if (null != entity.getStatus() && !"".equals(entity.getStatus()) && !"".equals(entity.getData())) {
                        	 // Diary entries are parsed into the same HealthNote model that
                        	 // archive entries use.
                        	 List<HealthNote> healthNotes = JSON.parseArray(entity.getData(), HealthNote.class);

                            if (null != healthNotes) {
                                sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_OK,healthNotes);
                            }
                        }else{
                        	 sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_ERROR_NET, null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.HEALTH_NOTE, Constants.HTTP_ERROR_NET);

            }
        });
    }
    /**
     * 获取某一天日记笔记
     * 
     * @param handler
     */
    public synchronized void QueryHealthNoteOneDay(long userid, String note_date, final Handler handler) {
        // Same "Note" operation as QueryDiaryNoteDay, with an extra "note_date" filter. Results
        // use the separate HEALTH_NOTE_ONE_DAY code, so they do not mix with the full diary list.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, "Note");
        // note_date is passed through unchanged; its format is not checked here.
        params.addQueryStringParameter("note_date", note_date);
        params.addQueryStringParameter("user_id", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.HEALTH_NOTE_ONE_DAY, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getStatus() && !"".equals(entity.getStatus()) && !"".equals(entity.getData())) {

                        	 List<HealthNote> healthNotes = JSON.parseArray(entity.getData(), HealthNote.class);
                            if (null != healthNotes) {
                                sendMsg(handler, Constants.HEALTH_NOTE_ONE_DAY, Constants.HTTP_OK,healthNotes);
                            }
                        }else{
                        	 // An empty reply for the given date sends HTTP_NO_DATA under
                        	 // HEALTH_NOTE_ONE_DAY.
                        	 sendMsg(handler, Constants.HEALTH_NOTE_ONE_DAY, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.HEALTH_NOTE_ONE_DAY, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.HEALTH_NOTE_ONE_DAY, Constants.HTTP_ERROR_NET, null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.HEALTH_NOTE_ONE_DAY, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /**
     * 添加或修改健康档案
     * 
     * @param userid
     *            用户ID
     * @param update_data
     *            档案内容添加时间
     * @param updata_content
     *            档案内容
     */
    public synchronized void AddHealthNoteDay(String userid, String update_data, String updata_content,String fileIds, 
    		boolean isAddNote, String id, final Handler handler) {
        // Builds an AddArchive request; the same method serves both creating and editing an entry,
        // depending on isAddNote.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, AddArchive);
        params.addQueryStringParameter("userid", userid+"");
        // Sent under the key "update_date"; the text is passed as given, with no date parsing.
        params.addQueryStringParameter("update_date", update_data);// 更新时间
        params.addQueryStringParameter("content", updata_content);// 更新内容
        // A null fileIds omits the attachment parameter entirely, while any non-null value,
        // however short, is sent.
        if(null!=fileIds){
        params.addQueryStringParameter("attachment", fileIds);
        }
        // The id is sent only when isAddNote is false, which marks the request as an edit of that
        // entry; with isAddNote true, the id argument is ignored.
        if (!isAddNote) {
            params.addQueryStringParameter("id", id+"");
        }
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        // Success, parse failure, server refusal and request failure all report under
        // Constants.ADD_NOTE, which AddHealthDiary also uses.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getStatus() && !"".equals(entity.getStatus())) {

                            // Success carries the fixed payload "1" rather than the server data,
                            // so callers learn only that the save went through.
                            sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_OK, "1");

                        }else{
                        	 sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        // A server refusal passes data along as the reason text.
                        sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_ERROR_NET, null);

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_ERROR_NET);

            }
        });

    }
    /**
     * 添加日记笔记
     * 
     * @param userid
     *            用户ID
     * @param update_data
     *            日记内容添加时间
     * @param updata_content
     *            日记内容
     */
    public synchronized void AddHealthDiary(String userid, String update_data, String updata_content,String fileIds, 
    		boolean isAddNote, String id, final Handler handler) {
        // Mirrors AddHealthNoteDay but uses the AddNote operation and the "user_id" key;
        // attachment and id follow the same rules.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, ADD_NOTE);
        params.addQueryStringParameter("user_id", userid+"");
        params.addQueryStringParameter("update_date", update_data);// 更新时间
        params.addQueryStringParameter("content", updata_content);// 更新内容
        if(null!=fileIds){
        params.addQueryStringParameter("attachment", fileIds);
        }
        if (!isAddNote) {
            // As above, the id is sent only for edits (isAddNote false); a null id concatenated
            // this way is sent as "null".
            params.addQueryStringParameter("id", id+"");
        }
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getStatus() && !"".equals(entity.getStatus())) {

                            // Same fixed "1" payload as the archive save. Both methods share
                            // ADD_NOTE, so the handler cannot tell from the message which one
                            // finished.
                            sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_OK, "1");

                        }else{
                        	 sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_ERROR_NET, null);

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.ADD_NOTE, Constants.HTTP_ERROR_NET);

            }
        });

    }

    /**
     * 删除健康档案
     * 
     * @param id
     * @param handler
     */
    public synchronized void DeleteDocument(String id, final Handler handler) {
        // Deletes one archive entry by id under the DelArchive operation; results use
        // Constants.DEL_NOTE, which DeleteJC also uses.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter(APINAME, DEL_NOTE);
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        // Success passes the server data through unchanged. There is no empty-data
                        // check here, so HTTP_OK may carry null or an empty string.
                        sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_OK, entity.getData());

                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /**
     * 获取调查问卷记录
     * 
     * @param userid
     * @param handler
     */
    public synchronized void QueryHealthSurvey(String userid, final Handler handler) {
        // Fetches all questionnaire records for the user under SurveyRecord and returns them
        // unfiltered.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, SURVEY_RECORD);
        params.addQueryStringParameter("userid", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getData() && !"".equals(entity.getData())) {

                            // Parses through JsonUtil.parseArray rather than fastjson directly,
                            // and the resulting list is sent as it comes back, with no null check.
                            List<HealthSurvet> healthSurvets = JsonUtil.parseArray(entity.getData(), HealthSurvet.class);

                            sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_OK, healthSurvets);
                        } else {
                            sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /**
     * 获取调查问卷报告
     * 
     * @param userid
     * @param handler
     */
    public synchronized void QueryHealthSurveyReport(long userid, final Handler handler) {
        // Fetches the questionnaire report under Survey. Unlike the record query, the payload is
        // the raw data string, left for the handler to parse.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, SURVEY_REPORT);
        params.addQueryStringParameter("userid", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.SURVEY, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getData() && !"".equals(entity.getData())) {

                            // Raw JSON text is the payload here; no model class is applied.
                            sendMsg(handler, Constants.SURVEY, Constants.HTTP_OK, entity.getData());
                        } else {
                            sendMsg(handler, Constants.SURVEY, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.SURVEY, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.SURVEY, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.SURVEY, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /**
     * 获取步行统计数据
     * 
     * @param userid
     * @param handler
     */
    public synchronized void getSportTable(long userid, String start_time, String end_time, final Handler handler) {
        // Asks for walking statistics between start_time and end_time for one user; both bounds
        // are sent as given, with no ordering or format check.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, SPORT_TABLE);
        params.addQueryStringParameter("user_id", userid+"");
        params.addQueryStringParameter("start_time", start_time);
        params.addQueryStringParameter("end_time", end_time);
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getData() && !"".equals(entity.getData())) {
                        	// Data must be a single JSON object, parsed into one SportParent
                        	// rather than a list, which goes out with HTTP_OK.
                        	SportParent sportParent=JsonUtil.getObject(entity.getData(), SportParent.class);
                            sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_OK, sportParent);
                        } else {
                            sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /***
     * 根据搜索条件搜索调查问卷
     * 
     * @param userid
     * @param search
     * @param handler
     */
    public synchronized void QueryHealthSurveySearch(String userid, final String search, final Handler handler) {
        // Sends exactly the same request as QueryHealthSurvey; search never reaches the server and
        // only filters the returned list on the device.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, SURVEY_RECORD);
        params.addQueryStringParameter("userid", userid+"");
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        if (null != entity.getData() && !"".equals(entity.getData())) {

                            List<HealthSurvet> healthSurvets = JsonUtil.parseArray(entity.getData(), HealthSurvet.class);
                            // Matches are collected into a new list in server order, leaving the
                            // parsed list as it was.
                            List<HealthSurvet> survets = new ArrayList<HealthSurvet>();
                            for (int i = 0; i < healthSurvets.size(); i++) {
                                String surveyName = healthSurvets.get(i).getSurveyName();
                                // Case-sensitive substring test on the survey name. With names
                                // "Sleep survey" and "Diet survey" and search "Diet", one record
                                // remains.
                                if (surveyName.contains(search)) {
                                    survets.add(healthSurvets.get(i));
                                }
                            }
                            // HTTP_OK is sent even when nothing matches, carrying an empty list;
                            // HTTP_NO_DATA is used only for an empty server reply.
                            sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_OK, survets);
                        } else {
                            sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_NO_DATA);
                        }
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {

                    sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.SURVEY_RECORD, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /**
     * 添加血压、血氧、血糖、体温、腰围、尿酸、血脂、BMI
     * 
     * @param userid
     *            用户ID
     * @param Health_test_type
     *            检测类型
     * @param Health_test_time
     *            检测时间
     * @param handler
     *            消息处理器
     */
    public synchronized void addHealth(long userid, String Health_test_type, String Health_test_time, String systolic, String diastolic, String pulse,
            String SAO2, String GLU, String status, String height, String weight, String BMI, String CHOL, String TRIG, String LDL_C, String HDL_C,
            String BUA, String waistline, String temperature, final Handler handler) {
        // Builds an AddExamine request. The common fields go in first, then only the values that
        // belong to the chosen test type.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, "AddExamine");
        params.addQueryStringParameter("userid", userid+"");
        // The test type is sent as "subject" and also selects which measurement fields are added
        // below.
        params.addQueryStringParameter("subject", Health_test_type);
        params.addQueryStringParameter("examTime", Health_test_time + "");

        // Exactly one branch runs. For "BloodPressure" with systolic "120" and diastolic "80", the
        // request gains systolic=120 and diastolic=80, and every other measurement argument is
        // ignored. A type matching none of these names adds no measurement fields.
        if ("BloodPressure".equals(Health_test_type)) {
            params.addQueryStringParameter("systolic", systolic + "");
            params.addQueryStringParameter("diastolic", diastolic + "");
        } else if ("BloodOxygen".equals(Health_test_type)) {
            params.addQueryStringParameter("pulse", pulse + "");
            params.addQueryStringParameter("SAO2", SAO2 + "");
        } else if ("BloodGlucose".equals(Health_test_type)) {
            params.addQueryStringParameter("GLU", GLU + "");
            // status goes with the glucose value and is only sent for the BloodGlucose type.
            params.addQueryStringParameter("status", status + "");
        } else if ("BMI".equals(Health_test_type)) {
            params.addQueryStringParameter("height", height + "");
            params.addQueryStringParameter("weight", weight + "");
            // BMI is sent as given alongside height and weight; it is not computed from them here.
            params.addQueryStringParameter("BMI", BMI + "");
        } else if ("BloodFat".equals(Health_test_type)) {

            params.addQueryStringParameter("CHOL", CHOL + "");
            params.addQueryStringParameter("TRIG", TRIG + "");
            // The LDL_C and HDL_C arguments go out under the shorter keys "LDL" and "HDL".
            params.addQueryStringParameter("LDL", LDL_C + "");
            params.addQueryStringParameter("HDL", HDL_C + "");
        } else if ("BloodUricAcid".equals(Health_test_type)) {
            params.addQueryStringParameter("BUA", BUA + "");
        } else if ("Waistline".equals(Health_test_type)) {
            params.addQueryStringParameter("waistline", waistline + "");
        } else if ("Temperature".equals(Health_test_type)) {
            params.addQueryStringParameter("temperature", temperature + "");
        }


        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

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
                Logger.d(TAG, "HEALTH_TEST onSuccess:" + String.valueOf(responseInfo.result));
                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                    Log.i("test", "数据解析==" + entity.getStatus());
                    
                    // As in QueryHealthTest, empty or null data sends HTTP_NO_DATA and flow
                    // continues. With status "1", the handler then also gets HTTP_OK carrying that
                    // empty value, so one save can yield two messages.
                    if("".equals(entity.getData())||null==entity.getData()){
                    	sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_NO_DATA);
                    	
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());
                        String content = entity.getData();
                        // The raw data string is the payload; no parsed model is given to callers.
                        sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_OK, content);
                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET, entity.getData());
                    }
                } else {
                    sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET, null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.HEALTH_TEST, Constants.HTTP_ERROR_NET);

            }
        });

    }

    /**
     * 删除检测记录
     * 
     * @param id
     * @param handler
     * @param type
     */
    public synchronized void DeleteJC(String id, final Handler handler, String type) {
        // Deletes one test record, sending the test type as "subject" alongside the id; this is
        // the same key addHealth uses for the type.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, "DelExamine");
        params.addQueryStringParameter("subject", type);
        params.addQueryStringParameter("id", id);
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    // Results share DEL_NOTE with DeleteDocument, so a screen that runs both gets
                    // their replies under one code.
                    sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_OK, entity.getData());

                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                sendMsg(handler, Constants.DEL_NOTE, Constants.HTTP_ERROR_NET);

            }
        });
    }

    /**
     * 
     * 获取自我检测数据
     * 
     * @param userid
     * @param handler
     */

    public synchronized void getHealthSelf(String userid, final Handler handler) {
        // Requests self-check data under the AutoRecipe operation. userid is added exactly as
        // given, without the empty-string concatenation used elsewhere.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(APINAME, "AutoRecipe");
        params.addQueryStringParameter("userid", userid);
        Logger.d(TAG, "URl::http://api.health.example/api/index.php?" + params.getQueryStringParams());

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.health.example/api/index.php", params, new RequestCallBack<BaseEntity>() {

            @Override
            public void onSuccess(ResponseInfo<BaseEntity> responseInfo) {
                Logger.d(TAG, " onSuccess:" + String.valueOf(responseInfo.result));

                BaseEntity entity = null;
                try {
                    entity = JsonUtil.getObject("" + String.valueOf(responseInfo.result), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                    sendMsg(handler, Constants.AUTORECIPE, Constants.HTTP_PARSE_ERROR);
                    return;
                }

                if (null != entity) {
                    if ("1".equals(entity.getStatus())) {
                        Logger.i(TAG, "entity===" + entity.getData());

                        // Success passes the raw data through. Empty or null data gets no special
                        // case, so this method never sends HTTP_NO_DATA.
                        sendMsg(handler, Constants.AUTORECIPE, Constants.HTTP_OK, entity.getData());

                    } else if ("0".equals(entity.getStatus())) {
                        sendMsg(handler, Constants.AUTORECIPE, Constants.HTTP_ERROR_NET, entity.getData());

                    }
                } else {

                    sendMsg(handler, Constants.AUTORECIPE, Constants.HTTP_ERROR_NET, null);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.d(TAG, "HEALTH_TEST onFailure:" + msg);
                // Request failures report HTTP_ERROR_NET under AUTORECIPE with no payload.
                sendMsg(handler, Constants.AUTORECIPE, Constants.HTTP_ERROR_NET);

            }
        });
    }
}
