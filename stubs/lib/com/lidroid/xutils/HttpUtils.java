// Stand-in for xUtils 2's HttpUtils: sends a request with HttpURLConnection on a background thread and reports on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpUtils {

	private static final int TIMEOUT = 15000;

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			public void run() {
				execute(handler, method, url, params, callBack);
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	@SuppressWarnings("unchecked")
	private static <T> void execute(Handler handler, HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		HttpURLConnection conn = null;
		try {
			String query = params == null ? "" : params.getQueryStringParams();
			if (query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			List<Object[]> body = params == null ? null : params.getBodyParams();
			if (method == HttpRequest.HttpMethod.POST && body != null && !body.isEmpty()) {
				final byte[] bytes = writeBody(conn, body);
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				postLoading(handler, callBack, bytes.length, true);
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			final byte[] reply = in == null ? new byte[0] : readAll(in);
			postLoading(handler, callBack, reply.length, false);
			final String text = new String(reply, "UTF-8");
			if (code >= 300) {
				postFailure(handler, callBack, new HttpException(code + " " + conn.getResponseMessage(), null), text);
				return;
			}
			handler.post(new Runnable() {
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>((T) text));
				}
			});
		} catch (IOException e) {
			postFailure(handler, callBack, new HttpException(e.toString(), e), e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] writeBody(HttpURLConnection conn, List<Object[]> body) throws IOException {
		boolean multipart = false;
		for (Object[] p : body) {
			multipart |= p[1] instanceof File;
		}
		if (!multipart) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			return RequestParams.encode(body).getBytes("UTF-8");
		}
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : body) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof File) {
				head.append("; filename=\"").append(((File) p[1]).getName())
						.append("\"\r\nContent-Type: application/octet-stream");
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8");
			}
			out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
			if (p[1] instanceof File) {
				out.write(readAll(new FileInputStream((File) p[1])));
			} else if (p[1] != null) {
				out.write(p[1].toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void postLoading(Handler handler, final RequestCallBack<?> callBack, final long total, final boolean isUploading) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onLoading(total, total, isUploading);
			}
		});
	}

	private static void postFailure(Handler handler, final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
