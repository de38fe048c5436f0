/*
 * Shows the details of one sports prescription. onCreate shows a progress dialog, builds the
 * action bar and views, then getDate reads recipe_id from the launching intent and has
 * HealthPrescriptionControllerTask query it, passing the handler. The reply comes back as a
 * HEALTH_MOVE message whose arg1 carries a status. The handler dismisses the dialog and then
 * either shows a toast or fills the text views and copies the video list into videos. The video
 * button reads that same holder, so it has content only after an HTTP_OK reply has arrived.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.modle.Videos;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.VideoListActivity2;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

public class SportsRecipeInfoActivity extends BaseActivity implements OnClickListener
{
	public static final String TAG = SportsRecipeInfoActivity.class
			.getSimpleName();

	private Context mContext;

	private TextView mTvRecipeName;

	private TextView mTvPerInfo;

	private TextView mTvMemo;

	private TextView mTvWarning;

	private TextView mTvCountTime;

	private TextView mTvCreateTime;

	private TextView mTvUpdateTime;

	private HealthRecipeInfo datas;

	private Videos videos = new Videos();
	
	private String recipe_id;

	/**
	 * Receives the query task's replies and acts only on messages whose what is HEALTH_MOVE; all
	 * other messages are ignored.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case Constants.HEALTH_MOVE:
				doMsgEnvent(msg);
				break;
			default:
				break;
			}

		}

		private void doMsgEnvent(Message msg)
		{
			// The dialog shown in onCreate is dismissed before the status is checked, so every
			// status, even an unknown one, ends the loading state.
			dismissProgressDialog();
			switch (msg.arg1)
			{
			case Constants.HTTP_NO_DATA: // 没有数据
				ToastUtils
						.showMessage(SportsRecipeInfoActivity.this, "没有数据");
				break;
			case Constants.HTTP_ERROR_NET: // 网络错误
				ToastUtils.showMessage(SportsRecipeInfoActivity.this,
						"HTTP_ERROR_NET");
				break;
			case Constants.HTTP_PARSE_ERROR: // 解析失败
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(SportsRecipeInfoActivity.this, "网络错误");
				break;
			case Constants.HTTP_OK:
				// On HTTP_OK, msg.obj must be a HealthRecipeInfo; if it is null, the views keep
				// their layout text and videos stays empty.
				datas = (HealthRecipeInfo) msg.obj;
				if (datas != null)
				{
					mTvRecipeName.setText("处方名称："
							+ datas.getRecipeName());
					// Joins the three counts into one line: for example, 3, 2 and 4 give
					// "处方频率：每周3天，每天2次，每次4组".
					mTvPerInfo.setText("处方频率：每周" + datas.getPerWeekDays()+"天，每天"+ datas.getPerDayFrequens() + "次，每次"
							+ datas.getPerFrequenGroups() + "组");
					mTvMemo.setText("处方内容：\n"+ datas.getMemo());
					mTvWarning.setText("注意事项：\n" + datas.getWarning());
					mTvCreateTime.setText("创建时间："+ datas.getCreateTime());
					mTvUpdateTime.setText("更新时间："+ datas.getUpdateTime());
					
					Logger.i(TAG,"datas.getVideos():" + datas.getVideos().toString());
					// Stores the list in the videos holder, which onClick later checks and
					// forwards to the video list screen.
					videos.setVideolist(datas.getVideos());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthrecipeinfo);
		mContext = this;

		showProgreessDialog("数据获取中");
		initActionBar();
		initView();
		getDate();
	}

	private void getDate()
	{
		Intent intent = getIntent();
		// Kept in a field so that onClick can also pass it on to the video list screen.
		recipe_id = intent.getStringExtra("recipe_id");
		System.out.println("###################################recipe_id++++++" + recipe_id);
		HealthPrescriptionControllerTask.getInstance()
				.QueryDocHealthRecipeInfo(recipe_id,
						handler);

	}

	//根据秒数计算时间
	private String getPeriodTime(long time)
	{
		Log.d("getPeriodTime", "getPeriodTime:" + time);
		// Splits a count of seconds into hours, minutes and seconds, with no zero padding and the
		// hour part only when it is non-zero: 3725 gives "1:2:5" and 65 gives "1:5".
		StringBuilder sb = new StringBuilder();

		int hh = 0;
		int mm = 0;
		int ss = 0;

		hh = (int) (time / 3600);
		mm = ((int) (time % 3600)) / 60;
		ss = (int) (time % 60);
		if (hh > 0)
		{
			sb.append(hh + ":");
		}
		sb.append(mm + ":");
		sb.append(ss + "");

		return sb.toString();
	}

	@Override
	protected void initView()
	{
		Intent intent = getIntent();
		String timeLength = intent.getStringExtra("timeLength");
		mTvCountTime = (TextView) findViewById(R.id.mTvCountTime);
		// timeLength arrives as a string extra from startActivity and is parsed as a long before
		// StringUtil.get_ms_String formats it.
		long time = Long.parseLong(timeLength);
		Logger.i(TAG, "time:" + time);
		mTvCountTime.setText("处方总时长："
				+ StringUtil.get_ms_String(time));
		mTvRecipeName = (TextView) findViewById(R.id.mTvRecipeName);
		mTvPerInfo = (TextView) findViewById(R.id.mTvPerInfo);
		mTvMemo = (TextView) findViewById(R.id.mTvMemo);
		mTvWarning = (TextView) findViewById(R.id.mTvWarning);

		mTvCreateTime = (TextView) findViewById(R.id.mTvCreateTime);
		mTvUpdateTime = (TextView) findViewById(R.id.mTvUpdateTime);
		
		Button mBtLookVideos = (Button)findViewById(R.id.mBtLookVideos);
		mBtLookVideos.setOnClickListener(this);
		

	}

	private CommonActionBar mActionBar;
	private void initActionBar()
	{
		// Builds a custom bar whose back button finishes the activity. It needs mContext, which
		// onCreate sets before calling this.
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("处方详情");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mSupportActionBar.setCustomView(mActionBar);

	}

	/**
	 * The static launcher puts in both extras that initView and getDate read. timeLength must be a
	 * numeric string because initView parses it.
	 */
	public static void startActivity(Context context, String recipe_id,String timeLength)
	{
		Intent intent = new Intent();
		intent.putExtra("recipe_id", recipe_id);
		intent.putExtra("timeLength", timeLength);
		intent.setClass(context, SportsRecipeInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mBtLookVideos:
			// The list stays null or empty until an HTTP_OK reply fills it, so a tap before then
			// only shows a toast.
			if(videos.getVideolist()==null||videos.getVideolist().size()==0)
			{
				Toast.makeText(getApplicationContext(), "视频为空不能打开列表！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(getApplicationContext(),VideoListActivity2.class);
				// Passes open mode 1, the video holder and the recipe id to VideoListActivity2.
				intent.putExtra("open_mode", 1);
				intent.putExtra("videos", videos);
				intent.putExtra("recipe_id", recipe_id);
				startActivity(intent);
				break;
			}
		default:
			break;
		}
	}

}
