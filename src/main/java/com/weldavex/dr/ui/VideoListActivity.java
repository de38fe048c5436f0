/*
 * Shows a recipe's video list and decides whether its videos may still be played. The list comes
 * either from a serialized Videos extra (open_mode 1) or from an async query by recipe_id, whose
 * result reaches handler as a Constants.VIDEO message and is appended to the adapter. Before any
 * row can be tapped, initView reads the endTime extra and compreTime sets isExpired. The click
 * listener then either opens VideoActivity with the row's url, name and id, or shows a toast. A
 * progress dialog shown at start stays up until data or an error arrives.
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
import com.weldavex.dr.adapter.VideoAdapter;
import com.weldavex.dr.http.xutil_task.UserControllerTask;
import com.weldavex.dr.modle.Video;
import com.weldavex.dr.modle.Videos;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.Calendar;
import java.util.List;

public class VideoListActivity extends BaseActivity {

	private static final String TAG = VideoListActivity.class.getSimpleName();

	/**
	 * Set to this activity in onCreate before initActionBar and initView, which both use it, so it
	 * is null until then.
	 */
	private Context mContext;
	private VideoAdapter adapter;
	private CommonActionBar mActionBar;
	private ListView mLvViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate:" + savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		mContext = VideoListActivity.this;
		
		// In mode 1 the dialog is dismissed right after the list is added. In mode 2 doMsgEnvent
		// dismisses it whatever the result code is.
		showProgreessDialog("数据获取中");

		initActionBar();
		// Must run before the mode branch because it creates adapter, which both branches fill.
		initView();

		Intent intent = getIntent();
		// A missing extra means mode 2, a query by recipe_id; values other than 1 and 2 load
		// nothing.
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

	/**
	 * Only starts the query; the list stays empty until handler receives the result message.
	 */
	private void getDate() {
		String recipe_id = getIntent().getStringExtra("recipe_id");
		UserControllerTask.getInstance().queryMyVideoData(recipe_id, handler);
	}

	/**
	 * Created during construction on the main thread, so query results are handled on the UI
	 * thread where the adapter and dialog can be changed; messages whose what is not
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

		// Dismisses the dialog first so it closes for every arg1; on HTTP_OK msg.obj is taken as
		// the video list and appended, and a null list adds nothing.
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

		// Expiry is settled once here, before the list exists, so it holds for the whole life of
		// this screen.
		String endTime = getIntent().getStringExtra("endTime");
		compreTime(endTime);

		mLvViewList = (ListView) findViewById(R.id.mLvViewList);

		adapter = new VideoAdapter(mContext);

		mLvViewList.setAdapter(adapter);

		mLvViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// isExpired is true when the end time has passed, so true blocks playback here.
				if(!isExpired){
					
					Intent intent = new Intent(VideoListActivity.this, VideoActivity.class);
					intent.putExtra("video_url", ((Video) parent.getItemAtPosition(position)).getVideo_url());
					intent.putExtra("video_name", ((Video) parent.getItemAtPosition(position)).getVideo_name());
					intent.putExtra("video_id", ((Video) parent.getItemAtPosition(position)).getVideo_id());
					startActivity(intent);
				}else{
					
					ToastUtils.showMessage(mContext, "该运动处方已经过期");
				}
			}
		});
	}
	
	/**
	 * Written only by compreTime and read by the click listener; it only ever changes from false
	 * to true.
	 */
	private boolean isExpired = false;
	
	/**
	 * Sets isExpired when t, read as "year-month-day hour:minute:second", is at or before now.
	 * Fields are compared from year down, and the first one that differs decides. With only a date
	 * part, the recipe stays open through that whole day. A null or empty t leaves it open.
	 */
	private void compreTime(String t) {
		
		Logger.i(TAG, t);
		
		Calendar c = Calendar.getInstance();
		
		int year = c.get(Calendar.YEAR); 
		// Calendar.MONTH counts from 0, so one is added to match the 1-based month in the text.
		int month = c.get(Calendar.MONTH) + 1;  
		int day = c.get(Calendar.DAY_OF_MONTH);  
		int minute = c.get(Calendar.MINUTE);    
		int hour = c.get(Calendar.HOUR_OF_DAY);  
		int sec = c.get(Calendar.SECOND);
		
		Logger.i(TAG, "当前时间："+year+"-"+month+"-"+day+" "+hour+":"+minute+":"+sec);
		
		if(t != null && !"".equals(t)){
			
			String [] times = t.split(" ");
			
			if(times.length > 0){
				
				String [] dateParts = times[0].split("-");
				
				// With no time part this is empty, so an end date equal to today skips the hour
				// check and stays open.
				String [] timeParts = times.length > 1 ? times[1].split(":") : new String[0];
				
				// A date with a single field skips every check, leaving the recipe open.
				if(dateParts.length > 1){
					if(Integer.parseInt(dateParts[0]) < year){
						
						Logger.i(TAG, "处方过期");
						isExpired = true;
					}else if(Integer.parseInt(dateParts[0]) == year){
						
						if(Integer.parseInt(dateParts[1]) < month){
							
							Logger.i(TAG, "处方过期");
							isExpired = true;
						}else if(Integer.parseInt(dateParts[1]) == month){
							
							if(Integer.parseInt(dateParts[2]) < day){
								
								Logger.i(TAG, "处方过期");
								isExpired = true;
							}else if(Integer.parseInt(dateParts[2]) == day){
								
								if (timeParts.length > 1) {
									if(Integer.parseInt(timeParts[0]) < hour){
										
										Logger.i(TAG, "处方过期");
										isExpired = true;
									}else if(Integer.parseInt(timeParts[0]) == hour){
										
										if(Integer.parseInt(timeParts[1]) < minute){
											
											Logger.i(TAG, "处方过期");
											isExpired = true;
										}else if(Integer.parseInt(timeParts[1]) == minute){
											
											// The test is <=, so the exact end second already
											// counts as expired: on the same day, at 14:20:05 an
											// end of 14:20:05 expires while 14:20:06 does not.
											if(Integer.parseInt(timeParts[2]) <= sec){
												
												Logger.i(TAG, "处方过期");
												isExpired = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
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
	 * Sends no extras, so onCreate takes mode 2 with a null recipe_id, and the null endTime leaves
	 * the list open.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, VideoListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Turns a count of seconds into minutes:seconds, padding each part to two digits. For 125, min
	 * is 2 and s is 5, giving "02:05". Minutes are not folded into hours, so 6000 gives "100:00".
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
