/*
 * Downloads one attachment from the URL passed in the intent and reports progress on screen.
 * initView starts downFile, whose worker thread fetches the URL with Apache HttpClient and streams
 * the body into the file "attach" in the external storage root. The thread shares length and count
 * with the UI through fields and posts coded messages to handler. The handler updates the progress
 * bar and percentage and, on completion, enables the button that opens the saved file.
 */
package com.weldavex.dr.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.FileUtils;
import com.weldavex.dr.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownAttachActivity extends BaseActivity {
	private TextView mTvName;
	private ProgressBar pBar;
	private String url;
	private String name;
	/**
	 * Content length reported by the server; the worker thread writes it before sending code 11,
	 * and handler reads it for the bar maximum and the percentage.
	 */
	private long length;
	/**
	 * Bytes written so far; reset to zero before each read loop.
	 */
	private int count;
	private TextView mTvOpen;
	private static final String TAG = DownAttachActivity.class.getSimpleName();
	private TextView mTvPct;
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public static void startActivity(Context context, String name, String url) {
		Intent intent = new Intent();
		intent.setClass(context, DownAttachActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_attach);
		name =getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		initActionBar("文件预览\t");
		initView();
	}

	@Override
	protected void initView() {
		mTvName = (TextView) findViewById(R.id.mTvName);
		mTvPct = (TextView) findViewById(R.id.mTvPct);
		mTvOpen = (TextView) findViewById(R.id.mTvOpen);
		mTvName.setText(name);
		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The download starts as soon as the views exist, so each new instance of this activity
		// starts its own download.
		downFile(url);
	}

	/**
	 * Created on the main thread, so the download thread's messages run on the UI thread. Codes:
	 * 11 sets the maximum, 1 reports progress, 2 marks completion and 3 a failed download.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent once, after length is set and before any progress message, so the maximum is in
			// place first.
			case 11:
				Log.i(TAG, "接收到消息 设置pBar的总长度 length:" + length);
				pBar.setMax((int) length);
				break;
			case 1:
				pBar.setProgress(msg.arg1);
				// Computed in long so that msg.arg1 * 100 cannot overflow int. For example, 2048
				// bytes of 8192 gives 204800 / 8192 = 25%.
				int pct = (int) (msg.arg1 * 100L / length);
				mTvPct.setText(pct + "%");
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "下载完成！",
						Toast.LENGTH_LONG).show();
				// The open action exists only after a complete download.
				mTvOpen.setEnabled(true);
				mTvOpen.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the same fixed path the worker writes to.
						FileUtils.openFile(new File(Environment
								.getExternalStorageDirectory(), "attach"));
					}
				});
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "下载失败！",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};

	void downFile(final String url) {
		new Thread() {
			public void run() {
				Log.i(TAG, "开始下载");
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
				response = client.execute(get);
					// An error reply, such as 404 for a removed file, is a failed download.
					if (response.getStatusLine().getStatusCode() >= 300) {
						handler.sendEmptyMessage(3);
						return;
					}
					HttpEntity entity = response.getEntity();
					// 获取文件大小
					length = entity.getContentLength();
					Log.i(TAG, "length:" + length);
					// 将大小信息在Handler中传递到主线程，因为Thread线程不能更新UI
					handler.sendEmptyMessage(11);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								"attach");
						Logger.i(TAG, "path:" + file.getAbsolutePath());
						// FileOutputStream truncates any existing file, so each download replaces
						// the previous attach file.
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							Log.i(TAG, "count:" + count);
							count += ch;
							// A fresh Message is made for each chunk because each sent one stays
							// queued until handled; arg1 carries the running total.
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = count;
							handler.sendMessage(msg);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Sent only after the stream is closed, so the file is complete when the open
					// button becomes active.
					handler.sendEmptyMessage(2);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}

			};

		}.start();
	}
}
