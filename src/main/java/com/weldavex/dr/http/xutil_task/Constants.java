/*
 * Collects the codes that the xutil_task requests and their handlers agree on. These are int ids
 * placed in Message.what to name a request, outcome codes for arg1, the string status values the
 * server sends, measurement parameter names, preference keys and two delays. Every int code here
 * is distinct, so a handler can switch on them without clashes, and any new code must keep that.
 * The static final primitives and strings are compile-time constants copied into the classes that
 * use them, so changing a value requires rebuilding those classes.
 */
package com.weldavex.dr.http.xutil_task;

public class Constants {
	public static final String APP_NAME = "kangwukang";
	/**
	 * Not final, so any code can overwrite it; the value is shared across the whole process.
	 */
	public static String password = "";// 用户密码

	/**
	 * Mutable static flag shared by every reader.
	 */
	public static boolean isOpenListFramget3 = true;

	public static final int UPDATE = 52;// 服务器更新
	public static final int UPDATE_USER_PHOTO = 16;
	public static final int LEFT_MENU_OAGE_YIXIN = 0;
	public static final int LEFT_MENU_OAGE_FRIDENT = 1;

	public static final int ADDFRIENDS = 45;// 添加好友
	public static final int SENDMESSAGE = 42;// 发送消息接口
	public static final int ADDCOMMENT = 43;// 添加评价接口
	public static final int MY_MESSAGE = 25;// 我的消息
	public static final int LOGIN = 10;// 登录
	public static final int REGISTER = 21;// 注册

	public static final int HEALTH_TEST = 14;// 健康测试
	public static final int HEALTH_MOVE = 22;// 健康记事
	public static final int PERSONAL_DATA = 15;// 个人信息
	/**
	 * Used as what for every reply from all three CommentTask methods.
	 */
	public static final int HEALTH_COMMENT = 26;// 大家评价
	public static final int HEALTH_NOTE = 19;// 健康记事
	public static final int HEALTH_NOTICE = 29;// 健康提醒
	public static final int HEALTH_MERIDIANLIST = 30;// 经脉小知识列表
	public static final int SURVEY = 36; // 添加问卷新问卷
	public static final int ADD_NOTE = 23; // 添加记事
	public static final int UPDATE_PERSONAL_DATA = 24; // 更新用户信息
	public static final int APINAME_MERIDIAN = 31; // 经脉信息
	public static final int APINAME_MERIDIANINFO = 32; // 经脉典故接口
	public static final int HEALTH_NOTE_ONE_DAY = 33; // 记录列表接口
	public static final int VIDEO_UPLOAD = 34; // 视频上传
	public static final int DEL = 37; // 删除文件接口
	public static final int SURVEY_RECORD = 28; // 问卷答案上传

	public static final int DEL_NOTE = 35; // 删除单条记事;
	public static final int Doctor_List = 38;// 医生搜索列表;
	public static final int Doctor_Detail = 39;// 医生详细;
	public static final int Doctor_Article = 40;// 医生-文章;
	public static final int MYDOCTOR = 41; // 我的医生;

	public static final int FOODLIST = 48;// 食物搜索列表请求
	public static final int FOODDERAIL = 49;// 食物详细里面请求

	public static final int PAY = 50;// 支付宝支付
	public static final int PAYSUCCESS = 51;// 支付完成请求
	public static final int AUTORECIPE = 46;// 智能
	public static final int FRIENDDETAIL = 53;// 好友详细
	public static final int DELETE = 54;// 删除好友

	public static final int HASPAYED = 47;// 是否以支付

	public static final String BMI = "BMI";// BMI参数
	public static final String YW = "Waistline";// 腰围
	public static final String TW = "Temperature";// 体温
	public static final String XUE_YANG = "BloodOxygen";// 血氧参数
	public static final String XUE_NIAO_S = "BloodUricAcid";// 血尿酸参数
	public static final String XUE_ZI = "BloodFat";// 血脂参数
	public static final String XUE_TANG = "BloodGlucose";// 血糖参数
	public static final String XUE_YA = "BloodPressure";// 血压参数

	/************************ OTHER CODE ********************************/

	public static final int ADVICE = 18;// 提交建议
	public static final int VIDEO = 20;// 视频

	public static final int DATA_ERROR = 9;// 数据元错误
	/**
	 * CommentTask also sends this when the server replies with status "0", not only when the
	 * connection fails.
	 */
	public static final int HTTP_ERROR_NET = 13;// 网络连接异常
	public static final int HTTP_OK = 12;// 网络得到数据
	public static final int HTTP_PARSE_ERROR = 11;// 数据解析错误
	/**
	 * These match the literals "1" and "0" that CommentTask compares against the entity status.
	 */
	public static final String STATUS_OK = "1";// 网络得到数据isOK
	public static final String STATUS_ERROR = "0";// 网络解析错误
	/**
	 * Sent when a reply parses but its data field is null or empty.
	 */
	public static final int HTTP_NO_DATA = 99;// http数据请求返回但是data为空

	public static final String IS_USE = "isUse";// 服务条款借款
	public static final String REMEBER_ME = "remeber_me";// 记住我

	public static final int TIME_DELAY_WELCOME = 2000;// 自动跳转
	public static final int TIME_DELAY_GUIDE = 2000;// 自动跳转
}
