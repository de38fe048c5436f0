/*
 * Shows a recipe's video list, filled either from a serialized Videos extra (open_mode 1) or, by
 * default, from an async query by recipe_id. The query result reaches handler as a Constants.VIDEO
 * message. onCreate shows a progress dialog, builds the adapter in initView, then loads, and the
 * dialog closes once data or an error arrives. Tapping a row always opens VideoActivity, with no
 * expiry check, passing the row's file name as video_url along with its name and id.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.VideoAdapter2;
import com.weldavex.dr.http.xutil_task.UserControllerTask;
import com.weldavex.dr.modle.Video;
import com.weldavex.dr.modle.Videos;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.List;

public class VideoListActivity2 extends BaseActivity {

	private static final String TAG = VideoListActivity2.class.getSimpleName();

	private Context mContext;
	private VideoAdapter2 adapter;
	private CommonActionBar mActionBar;
	private ListView mLvViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate:" + savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		mContext = VideoListActivity2.this;
		
		showProgreessDialog("数据获取中");

		initActionBar();
		// Must come before the load, since it creates the adapter that both branches fill.
		initView();

		Intent intent = getIntent();
		// A missing extra means mode 2; values other than 1 and 2 load nothing and leave the
		// dialog showing.
		int open_mode = intent.getIntExtra("open_mode", 2);
		if (open_mode == 1) {

			Videos videos = (Videos) intent.getSerializableExtra("videos");
			Log.i(TAG, "receive videos:" + videos.toString());
			adapter.addDatas(videos.getVideolist());
			dismissProgressDialog();

		} else if (open_mode == 2) {

			getDate();
		}
	}

	private void getDate() {
		String recipe_id = getIntent().getStringExtra("recipe_id");
		UserControllerTask.getInstance().queryMyVideoData(recipe_id, handler);
	}

	/**
	 * Built on the main thread, so query results are handled there; messages other than
	 * Constants.VIDEO are dropped.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case Constants.VIDEO:

				doMsgEnvent(msg);

				break;

			default:
				break;
			}
		};

		// Closes the dialog for every arg1, then appends the list on HTTP_OK when it is not null,
		// or shows a toast on a network error.
		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			switch (msg.arg1) {

			case Constants.HTTP_OK:

				List<Video> videos = (List<Video>) msg.obj;

				if (videos != null) {
					Logger.e(TAG, "video:" + videos.toString());
					adapter.addDatas(videos);
				}

				break;

			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {

		mLvViewList = (ListView) findViewById(R.id.mLvViewList);

		adapter = new VideoAdapter2(mContext);

		mLvViewList.setAdapter(adapter);

		mLvViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(VideoListActivity2.this, VideoActivity.class);
				// video_url is filled from getFileName, while the name and id come from
				// getVideoName and getVideoId of the same row.
				intent.putExtra("video_url", ((Video) parent.getItemAtPosition(position)).getFileName());
				intent.putExtra("video_name", ((Video) parent.getItemAtPosition(position)).getVideoName());
				intent.putExtra("video_id", ((Video) parent.getItemAtPosition(position)).getVideoId());
				startActivity(intent);
			}
		});
	}
	

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("视频列表");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}

	/**
	 * No extras are set, so the screen queries with a null recipe_id.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, VideoListActivity2.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Seconds to minutes:seconds with two-digit padding: 59 gives "00:59" and 600 gives "10:00";
	 * minutes are never folded into hours.
	 */
	public static String get_ms_String(long time) {

		int min, s;
		min = (int) (time / 60);
		s = (int) (time % 60);

		StringBuilder sb = new StringBuilder();

		if (min < 10) {

			sb.append("0" + min + ":");
		} else {

			sb.append(min + ":");
		}

		if (s < 10) {

			sb.append("0" + s);
		} else {

			sb.append("" + s);
		}

		return sb.toString();
	}
}
