package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class HttpUtilsTest {

	@Test
	public void postWithFileReachesServerAndReplyArrivesOnMainThread() throws Exception {
		final String[] seen = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				seen[0] = exchange.getRequestURI().getRawQuery();
				seen[1] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				byte[] reply = "{\"status\":\"1\",\"data\":\"ok\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		try {
			File file = File.createTempFile("upload", ".txt");
			Files.write(file.toPath(), "文件内容 file content".getBytes("UTF-8"));
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("APINAME", "upload_file");
			params.addBodyParameter("file_name", file);
			final String[] result = new String[1];
			final Thread[] callbackThread = new Thread[1];
			new HttpUtils().send(HttpRequest.HttpMethod.POST,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/api/index.php", params,
					new RequestCallBack<String>() {
						public void onSuccess(ResponseInfo<String> responseInfo) {
							callbackThread[0] = Thread.currentThread();
							result[0] = responseInfo.result;
						}

						public void onFailure(HttpException error, String msg) {
							result[0] = "failure: " + msg;
						}
					});
			for (int i = 0; i < 200 && result[0] == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("{\"status\":\"1\",\"data\":\"ok\"}", result[0]);
			assertSame(Looper.getMainLooper().getThread(), callbackThread[0]);
			assertEquals("APINAME=upload_file", seen[0]);
			assertTrue(seen[1].contains("name=\"file_name\"; filename=\"" + file.getName() + "\""));
			assertTrue(seen[1].contains("文件内容 file content"));
		} finally {
			server.stop(0);
		}
	}
}
