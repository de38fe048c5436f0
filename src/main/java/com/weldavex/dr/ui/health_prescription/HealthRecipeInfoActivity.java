/*
 * Shows the details of one health prescription. onCreate shows a progress dialog, builds the
 * action bar and views, and then queries the prescription whose id comes from the "recipe_id"
 * intent extra. The handler closes the dialog and shows a toast for failures. On success it fills
 * the text views and keeps the recipe's video list and end time. The video button passes those two
 * values to VideoListActivity. It only opens that screen when a successful response has supplied
 * at least one video.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.modle.Videos;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.VideoListActivity;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

public class HealthRecipeInfoActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = HealthRecipeInfoActivity.class
			.getSimpleName();
	private CommonActionBar mActionBar;
	private Context mContext;

	private TextView mTvRecipeName;
	private TextView mTvPerInfo;
	private TextView mTvMemo;
	private TextView mTvWarning;
	private TextView mTvCreateTime;
	private TextView mTvUpdateTime;
	/**
	 * Filled from a successful response. It is passed whole as an intent extra, so its type must
	 * be Serializable or Parcelable for putExtra to accept it.
	 */
	private Videos videos = new Videos();
	/**
	 * Stays empty until a successful response, then goes to the video list screen with the videos.
	 */
	private String endTime = "";
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private TextView mTvCountTime;
	private TextView mTvCompleteCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthrecipeinfo);
		mContext = this;

		// Shown before the query. doMsgEnvent closes it at its start for every arg1 result.
		showProgreessDialog("数据获取中");
		initActionBar();
		initView();
		getDate();
	}

	private void getDate() {
		// The extra is read as it is. startActivity below sets no extras, so a screen opened
		// through it sends whatever getStringExtra returns.
		String recipe_id = getIntent().getStringExtra("recipe_id");
		System.out.println("###################################recipe_id++++++"
				+ recipe_id);
		HealthPrescriptionControllerTask.getInstance()
				.QueryPatientHealthRecipeInfo(recipe_id, handler);

	}

	@Override
	protected void initView() {

		mTvCountTime = (TextView) findViewById(R.id.mTvCountTime);
		mTvWarning = (TextView) findViewById(R.id.mTvWarning);
		mTvRecipeName = (TextView) findViewById(R.id.mTvRecipeName);
		mTvPerInfo = (TextView) findViewById(R.id.mTvPerInfo);
		mTvMemo = (TextView) findViewById(R.id.mTvMemo);
		mTvCreateTime = (TextView) findViewById(R.id.mTvCreateTime);
		mTvUpdateTime = (TextView) findViewById(R.id.mTvUpdateTime);
		Button button = (Button) findViewById(R.id.mBtLookVideos);
		// This activity handles the click itself in onClick.
		button.setOnClickListener(this);

	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("处方详情");
		mActionBar.setLeftImgBtn(R.drawable.ic_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Puts the custom bar into the support action bar. Its back button only finishes this
		// activity.
		mSupportActionBar.setCustomView(mActionBar);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Constants.HEALTH_MOVE:// 处方详情查询结果
				doMsgEnvent(msg);
				break;
			}
		};

		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			// arg1 carries the outcome: 13 network error or refusal, 99 no data, 11 parse failure, 12 success
			// with a HealthRecipeInfo in obj.
			switch (msg.arg1) {
			case Constants.HTTP_ERROR_NET:

				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;
			case Constants.HTTP_NO_DATA:// 没有数据

				ToastUtils.showMessage(mContext, "没有数据");
				break;
			case Constants.HTTP_PARSE_ERROR:// 数据解析失败
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(mContext, "数据解析失败");

				break;
			case Constants.HTTP_OK: // 请求成功

				HealthRecipeInfo datas = (HealthRecipeInfo) msg.obj;

				// If obj is null, the views keep their layout text and videos stays empty, so the
				// button keeps showing its toast.
				if (datas != null) {
					mTvRecipeName.setText("处方名称：" + datas.getRecipeName());
					// For example, 3 days, 2 times and 4 groups produce 处方频率：每周3天，每天2次，每次4组.
					mTvPerInfo.setText("处方频率：每周" + datas.getPerWeekDays()
							+ "天，每天" + datas.getPerDayFrequens() + "次，每次"
							+ datas.getPerFrequenGroups() + "组");
					mTvMemo.setText("处方内容：\n" + datas.getMemo());
					mTvCreateTime.setText("创建时间：" + datas.getCreateTime());
					mTvUpdateTime.setText("更新时间：" + datas.getEndTime());
					// Kept for the video list screen, which receives it as the "endTime" extra.
					endTime = datas.getEndTime();
					mTvWarning.setText("注意事项：\n" + datas.getWarning());
					// The total time arrives as a string. It is parsed with Long.parseLong and
					// then formatted by StringUtil.get_ms_String for display.
					mTvCountTime.setText("处方总时长："
							+ StringUtil.get_ms_String(Long.parseLong(datas
									.getTotalTime())) + "");
					// Only the list is set on the existing videos object. onClick reads that list
					// when the button is pressed.
					videos.setVideolist(datas.getVideos());
				}

				break;
			}

		}
	};

	/**
	 * Starts this screen from any context, with an intent that names only the class.
	 */
	public static void startActivity(Context contex) {
		Intent intent = new Intent();
		intent.setClass(contex, HealthRecipeInfoActivity.class);
		contex.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtLookVideos:
			// Both null and an empty list lead to the toast instead of opening the screen.
			if (videos.getVideolist() != null
					&& videos.getVideolist().size() != 0) {

				Intent intent = new Intent(getApplicationContext(),
						VideoListActivity.class);
				// The mode value 1 is passed to VideoListActivity as it is.
				intent.putExtra("open_mode", 1);
				intent.putExtra("videos", videos);
				intent.putExtra("endTime", endTime);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "视频为空不能打开列表！", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

}
