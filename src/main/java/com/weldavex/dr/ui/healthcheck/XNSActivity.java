/*
 * Shows the current patient's blood uric acid readings as a line chart, with flat reference lines
 * at 357 and 428 umol/L. onCreate sets up the action bar and sends a "BloodUricAcid" query, whose
 * reply reaches handler and then doMsgEnvent. On success that method fills the shared dates and
 * BUA lists in record order and then calls initView. initView passes BUA to generateDataLine and
 * shows the single resulting chart through ChartDataAdapter.
 */
package com.weldavex.dr.ui.healthcheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.weldavex.dr.http.xutil_task.Constants;
import com.weldavex.ConfigManager;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthControllerTask;
import com.weldavex.dr.modle.ChartItem;
import com.weldavex.dr.modle.HealthBlood;
import com.weldavex.dr.modle.LineChartItem;
import com.weldavex.dr.ui.BaseFragmentActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class XNSActivity extends BaseFragmentActivity {

	private static final String TAG = XNSActivity.class.getSimpleName();

	private TextView mTvLookDoctorSugguest;// 查看医生建议

	private ListView mLvXy;

	private Context mContext;

	private CommonActionBar mActionBar;

	/**
	 * Sent as-is as the query's time-range argument.
	 */
	private String selectTime = "28";

	private List<HealthBlood> datas;
	/**
	 * Holds one value per record, in the same order as dates.
	 */
	private List<Float> BUA;
	private ArrayList<String> dates;
	private String userid;
	private int currPage = 1;

	/**
	 * Launches this screen with an explicit intent and no extras.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, XNSActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xy);
		this.mContext = this;
		initActionBar();
		// Chart library utilities must be set up from resources before chart objects are built.
		Utils.init(getResources());
		getData();
	}

	/**
	 * Requires a successful reply to have filled BUA and dates; every call replaces the adapter
	 * with a new single chart.
	 */
	private void initView() {
		mTvLookDoctorSugguest = (TextView) findViewById(R.id.mTvLookDoctorSugguest);
		mTvLookDoctorSugguest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same type key as the query in getData.
				AddDoctorSuggestionActivity.startActivity(mContext, "BloodUricAcid");
			}
		});
		mLvXy = (ListView) findViewById(R.id.mLvXy);
		ArrayList<ChartItem> list = new ArrayList<ChartItem>();

		String[] title = { "血尿酸" };
		int[] least = { 357 };
		float[] max = { 428f };

		// Runs once, with i == 1, reading index 0 of each array.
		for (int i = 1; i < 2; i++) {
			if (i == 1) {
				// The lower bound is an int and is widened to float when it becomes a chart entry
				// value.
				list.add(new LineChartItem(generateDataLine(BUA, least[i - 1], max[i - 1]), getApplicationContext(), title[i-1],"umol/L"));
			}
		}
		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
		mLvXy.setAdapter(cda);
	}

	/**
	 * Shows a progress dialog that doMsgEnvent dismisses when a HEALTH_TEST reply arrives.
	 */
	private void getData() {
		showProgreessDialog("数据加载中");
		userid = ConfigManager.getPatientId(mContext);
		HealthControllerTask.getInstance().QueryHealthTest(userid, "BloodUricAcid", selectTime, handler);
	}

	/**
	 * Bound to the main looper because it is constructed with the activity on the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HEALTH_TEST:// 健康检测查询结果
				doMsgEnvent(msg, 0);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * msg.arg1 selects the branch; only HTTP_OK reads msg.obj, which must be a List of
	 * HealthBlood.
	 */
	private void doMsgEnvent(Message msg, int requestType) {
		dismissProgressDialog();
		switch (msg.arg1) {
		case Constants.HTTP_PARSE_ERROR:// 查询失败
			Log.i("test", "数据解析失败");
			ToastUtils.showMessage(getApplicationContext(), "网络错误");
		case Constants.HTTP_NO_DATA:// 没有数据
			ToastUtils.showMessage(getApplicationContext(), "没有数据");
			break;
		case Constants.HTTP_OK:// 查询成功
			datas = (List<HealthBlood>) msg.obj;
			// A null list leaves the screen without a chart or message.
			if (datas != null) {
				Logger.d(TAG, "datas:" + datas.toString());
				dates = new ArrayList<String>();
				BUA = new ArrayList<Float>();
				for (int i = 0; i < datas.size(); i++) {
					// Everything from the first space on is dropped, so "day time" is labelled
					// "day".
					String examtime = datas.get(i).getExamtime().split(" ")[0];
					dates.add(examtime);
					// getBUA's value is narrowed to float to fit the chart's Float list.
					BUA.add((float) datas.get(i).getBUA());
				}
				// Called only after both lists are complete, so the chart sees every record.
				initView();
			}
			break;
		case Constants.HTTP_ERROR_NET:// 网络错误
			Logger.e(TAG, "HTTP_ERROR_NET");
			ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the title and a back button that finishes the activity, then installs the bar as the
	 * support action bar's custom view.
	 */
	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("血尿酸检测");
		mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSupportActionBar.setCustomView(mActionBar);
	}

	/**
	 * Loops are bounded by dates.size(), which equals values.size() because doMsgEnvent fills both
	 * per record. For three readings and least 357, the lower line is (357, 0), (357, 1), (357,
	 * 2).
	 */
	private LineData generateDataLine(List<Float> values, int least , float max) {

		ArrayList<Entry> e1 = new ArrayList<Entry>();

		for (int i = 0; i < dates.size(); i++) {
			e1.add(new Entry(values.get(i), i));
		}

		// The reading series is labelled with its unit, not the title.
		LineDataSet d1 = new LineDataSet(e1, "umol/L");
		d1.setLineWidth(3f);
		d1.setCircleSize(4f);
		d1.setColor(Color.rgb(34, 193, 34));
		d1.setCircleColor(Color.rgb(34, 193, 34));
		d1.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> l1 = new ArrayList<Entry>();

		for (int i = 0; i < dates.size(); i++) {
			l1.add(new Entry(least, i));
		}

		LineDataSet d2 = new LineDataSet(l1, "最低标准 ");
		d2.setLineWidth(3f);
		// Zero circle size keeps the constant lines free of point markers.
		d2.setCircleSize(0f);
		d2.setColor(Color.rgb(255, 153, 18));
		d2.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> h1 = new ArrayList<Entry>();

		for (int i = 0; i < dates.size(); i++) {
			h1.add(new Entry(max, i));
		}

		LineDataSet d3 = new LineDataSet(h1, "最高标准");
		d3.setLineWidth(3f);
		d3.setCircleSize(0f);
		d3.setColor(Color.rgb(255, 0, 0));
		d3.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(d2);
		sets.add(d3);
		// Added last, so the readings are drawn over the reference lines.
		sets.add(d1);

		// x labels come from dates, one per reading position.
		LineData cd = new LineData(dates, sets);
		return cd;
	}

	/**
	 * 
	 * adapter that supports 3 different item types
	 * 
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			// Layout id 0 is never used; each ChartItem creates its own view.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItem(position).getView(position, convertView, getContext());
		}

		@Override
		public int getItemViewType(int position) {
			// return the views type
			return getItem(position).getItemType();
		}

		@Override
		public int getViewTypeCount() {
			// Every getItemType result must stay below this count, or ListView rejects the view
			// type.
			return 3; // we have 3 different item-types
		}
	}

	/**
	 * 手机返回键事件.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the exit animation to this closing activity.
		overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
	}
}
