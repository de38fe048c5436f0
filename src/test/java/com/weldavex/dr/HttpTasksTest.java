/*
 * Drives the app's two HTTP paths against the StubServer: the Volley tasks under BaseHttpTask, the
 * xUtils UploadFileTask, and the MeridianTask and NoticeTask controllers. Volley tasks go through
 * run(), which wires an ICallBack and idles the main looper through waitFor until a callback
 * fires. Results are checked against what the server itself recorded, read through
 * mServer.records. That server is started fresh by JobSupport before each test.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldavex.dr.http.BaseHttpTask;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetAuthCodeTask;
import com.weldavex.dr.http.task.LoginTask;
import com.weldavex.dr.http.task.MyPatientTask;
import com.weldavex.dr.http.xutil_task.MeridianTask;
import com.weldavex.dr.http.xutil_task.NoticeTask;
import com.weldavex.dr.http.xutil_task.UploadFileTask;
import com.weldavex.dr.modle.MyPatient;
import com.weldavex.dr.modle.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The two ways the app talks to its server, against the stand-in: Volley tasks and the xUtils controllers. */
public class HttpTasksTest extends JobSupport {

	@Test
	public void volleyTasksParseAnObjectAListAStringAndAnError() throws Exception {
		LoginTask login = new LoginTask(DOCTOR_MOBILE, DOCTOR_PWD);
		// TYPE_OBJ makes the parser map the reply onto UserInfo; slot 0 of run's result holds what
		// reached onSuccess.
		UserInfo user = (UserInfo) run(login, login.TYPE_OBJ, UserInfo.class)[0];
		assertEquals("1001", user.getUser_id());
		assertEquals("王明", user.getUser_name());

		MyPatientTask patientTask = new MyPatientTask("1001");
		List<?> patients = (List<?>) run(patientTask, patientTask.TYPE_OBJ_LIST, MyPatient.class)[0];
		List<String> ids = new ArrayList<String>();
		for (Object p : patients) {
			ids.add(((MyPatient) p).getPatient_id());
		}
		// The expected list is the server's own "users" records bound to doctor 1001, in record
		// order, so the task must keep that order as well as the members.
		List<String> bound = new ArrayList<String>();
		for (Object o : mServer.records("users")) {
			if ("1001".equals(((JSONObject) o).getString("doctor"))) {
				bound.add(((JSONObject) o).getString("user_id"));
			}
		}
		assertEquals(bound, ids);

		GetAuthCodeTask codeTask = new GetAuthCodeTask("13900000000");
		Object code = run(codeTask, codeTask.TYPE_STRING, null)[0];
		// The last record in "codes" is the one this request just made, so the string the task
		// delivered must equal the code the server issued.
		JSONObject sent = (JSONObject) mServer.records("codes").get(mServer.records("codes").size() - 1);
		assertEquals(sent.getString("code"), code);

		// A wrong password is answered as a data error, not a network error: nothing reaches
		// onSuccess, and slot 1 carries the server's message.
		Object[] refused = run(new LoginTask(DOCTOR_MOBILE, "wrong"), login.TYPE_OBJ, UserInfo.class);
		assertNull(refused[0]);
		assertEquals("用户名或密码错误", refused[1]);
	}

	@Test
	public void anUploadIsStoredAndServedBackAtItsUrl() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("血压记录".getBytes("UTF-8"));
		out.close();
		// One-element array so the anonymous callback can hand the reply back; null until the
		// String overload of onSuccess fires.
		final String[] data = new String[1];
		UploadFileTask.getInstance().uploadFile("1001", "file", file, new UploadFileTask.UploadCallBack() {
			public void onSuccess(String d) {
				data[0] = d;
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			public void onFailure(HttpException error, String msg) {
			}

			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onNoData(String msg) {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return data[0] != null;
			}
		});
		// The reply names the stored file and gives the URL it is served at; reading that URL back
		// proves the bytes were kept intact in UTF-8.
		JSONObject reply = JSON.parseObject(data[0]);
		assertEquals("note.txt", reply.getString("fileName"));
		InputStream in = new URL(reply.getString("attachUrl")).openStream();
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			got.write(b);
		}
		assertEquals("血压记录", got.toString("UTF-8"));
	}

	@Test
	public void xutilsRefusalsAreNotDeliveredAsSuccess() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		// Each delivered message is folded into one number, what * 100 + arg1, so what=32 with
		// arg1=13 becomes 3213; messages with arg1 99 are left out of the tally.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.arg1 != 99) {
					results.add(msg.what * 100 + msg.arg1);
				}
			}
		};
		MeridianTask.getInstance().QueryMeridianInfo(424242, handler);
		// Waiting for each reply before the next query keeps the two results in call order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.size() == 1;
			}
		});
		NoticeTask.getInstance().QueryNoticeList("1001", handler);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.size() == 2;
			}
		});
		// Each query must end in exactly one counted message, with the codes shown here, never one
		// that counts as success.
		assertEquals(Arrays.asList(32 * 100 + 13, 29 * 100 + 13), results);
	}

	/** Runs the task as the screens do; returns what reached onSuccess, or null and the message given to onDataError. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Object[] run(BaseHttpTask task, int type, Class<?> clazz) throws Exception {
		// Slots: 0 is the success object, 1 the error message or VolleyError, and 2 a flag set by
		// any callback, so null there means no reply yet.
		final Object[] result = new Object[3];
		task.setParserType(type, clazz);
		task.doStringGet();
		// The callback can be set after the request goes out because the reply is handled only
		// when waitFor idles the main looper.
		task.setCallBack(new ICallBack() {
			public <T> void onSuccess(T object, String message) {
				result[0] = object;
				result[2] = true;
			}

			public <T> void onDataError(T object) {
				result[1] = object;
				result[2] = true;
			}

			public void onNetError(VolleyError error) {
				result[1] = error;
				result[2] = true;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[2] != null;
			}
		});
		return result;
	}
}
