/*
 * Fetches the patient's BMI test results for the period in selectTime and shows them as one line
 * chart inside a list. getData shows a progress dialog and calls HealthControllerTask, which
 * replies to handler with what HEALTH_TEST. doMsgEnvent closes the dialog and, on success, turns
 * each result into a date label and a BMI value. Only then does initView build the chart, so the
 * chart views are not set up until a successful reply arrives. generateDataLine draws the readings
 * alongside two flat lines at the bounds held in least and max.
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

public class BMIActivity extends BaseFragmentActivity {
	private final static String TAG = BMIActivity.class.getSimpleName();
	private CommonActionBar mActionBar;
	private ListView mLvXy;
	private TextView mTvLookDoctorSugguest;
	private List<HealthBlood> datas;
	private String userid;
	private ArrayList<String> dates;
	/**
	 * This value is passed unchanged as the period argument of QueryHealthTest.
	 */
	private String selectTime = "28";
	private int currPage = 1;
	private Context mContext;
	private List<Float> BMI;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, BMIActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xy);
		mContext = this;
		initActionBar();
		// Runs before getData so the chart library's Utils is initialised before initView builds
		// any chart.
		Utils.init(getResources());
		getData();
	}

	/**
	 * Runs only from doMsgEnvent after BMI and dates are filled; generateDataLine reads both.
	 */
	private void initView() {
		mTvLookDoctorSugguest = (TextView) findViewById(R.id.mTvLookDoctorSugguest);
		mTvLookDoctorSugguest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddDoctorSuggestionActivity.startActivity(mContext, "BMI");
			}
		});
		mLvXy = (ListView) findViewById(R.id.mLvXy);
		ArrayList<ChartItem> list = new ArrayList<ChartItem>();
		String[] titles = new String[] { "BMI指数" };
		// titles has one entry, so the loop runs once with i == 1 and uses least[0] = 18.5 and
		// max[0] = 23.9. A second title would need a matching entry in least and max and a branch
		// of its own.
		for (int i = 1; i < 1 + titles.length; i++) {
			if (i == 1) {
				list.add(new LineChartItem(generateDataLine(BMI,
						least[i - 1], max[i - 1],titles[i-1]), getApplicationContext(), titles[i-1],""));
			}
		}

		// Every successful reply builds a new adapter over a new item list, replacing the old
		// chart.
		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(),
				list);
		mLvXy.setAdapter(cda);
	}

	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each ChartItem builds or reuses its own view; convertView is only handed back for a
			// matching view type.
			return getItem(position).getView(position, convertView,
					getContext());
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getItemType();
		}

		@Override
		public int getViewTypeCount() {
			// Every item's getItemType must return a value from 0 to 2, because ListView recycles
			// views by type index.
			return 3; // we have 3 different item-types
		}
	}

	/**
	 * handler is a field initialiser, so it already exists when onCreate calls this method.
	 */
	private void getData() {
		showProgreessDialog("数据加载中");
		// The patient id is read again on each load and then passed to the query.
		userid = ConfigManager.getPatientId(mContext);
		HealthControllerTask.getInstance().QueryHealthTest(userid, "BMI",
				selectTime, handler);
	}

	private void doMsgEnvent(Message msg, int type) {
		dismissProgressDialog();
		switch (msg.arg1) {
		// request succeeded
		case Constants.HTTP_OK:
			datas = (List<HealthBlood>) msg.obj;
			// When HTTP_OK carries a null list, the dialog closes but no chart is built.
			if (datas != null) {
				Logger.d(TAG, "datas:" + datas.toString());
				dates = new ArrayList<String>();
				BMI = new ArrayList<Float>();
				for (int i = 0; i < datas.size(); i++) {
					// Keeps the text before the first space as the label; an examtime that
					// contains no space is kept whole.
					String date = datas.get(i).getExamtime().split(" ")[0];
					dates.add(date);
					// dates and BMI grow together, so label i names reading i.
					BMI.add((float) datas.get(i).getBMI());
				}

				// Runs on each successful reply. It finds the views again, resets the click
				// listener and rebuilds the chart.
				initView();
			}
			break;
		// network error
		case Constants.HTTP_ERROR_NET:
			Logger.e(TAG, "HTTP_ERROR_NET");
			ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
			break;
		// parse failure, falls through to the no-data message
		case Constants.HTTP_PARSE_ERROR:
			Log.i("test", "数据解析失败");
			ToastUtils.showMessage(getApplicationContext(), "网络错误");
		// no data
		case Constants.HTTP_NO_DATA:
			ToastUtils.showMessage(getApplicationContext(), "没有数据");
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// health test query result
			case Constants.HEALTH_TEST:
				doMsgEnvent(msg, 0);
				break;
			default:
				break;
			}
		}
	};

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("BMI检测");
		mActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(mActionBar);
	}

	/**
	 * Each entry lines up with titles in initView, so index 0 supplies the bounds for the BMI
	 * chart.
	 */
	private float[] least = { 18.5f };
	private float[] max = { 23.9f };

	private LineData generateDataLine(List<Float> values, float minValue,
			float maxValue,String name) {

		ArrayList<Entry> valueEntries = new ArrayList<Entry>();
		// Reading i is plotted at x index i, which matches the label at dates[i].
		for (int i = 0; i < values.size(); i++) {
			valueEntries.add(new Entry(values.get(i), i));
		}
		LineDataSet valueSet = new LineDataSet(valueEntries,name);
		valueSet.setLineWidth(3);
		valueSet.setCircleSize(4);
		valueSet.setColor(Color.rgb(34, 193, 34));
		valueSet.setCircleColor(Color.rgb(34, 193, 34));
		valueSet.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> minEntries = new ArrayList<Entry>();
		for (int i = 0; i < values.size(); i++) {
			// Each bound line has one point per reading. For example, 5 readings give 5 points at
			// 18.5 on x indices 0 to 4, a flat line across the same span as the data.
			minEntries.add(new Entry(minValue, i));
		}
		LineDataSet minSet = new LineDataSet(minEntries, "最低标准 ");
		minSet.setLineWidth(3);
		minSet.setCircleSize(0);
		minSet.setColor(Color.rgb(255, 153, 18));
		minSet.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> maxEntries = new ArrayList<Entry>();
		for (int i = 0; i < values.size(); i++) {
			maxEntries.add(new Entry(maxValue, i));
		}
		LineDataSet maxSet = new LineDataSet(maxEntries, "最高标准");
		maxSet.setLineWidth(3);
		maxSet.setCircleSize(0);
		maxSet.setColor(Color.rgb(255, 0, 0));
		maxSet.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(minSet);
		sets.add(maxSet);
		// The readings set is added after the two bound sets, so it comes last in the chart's
		// data-set list.
		sets.add(valueSet);
		// dates supplies the x labels and needs at least one entry per reading.
		LineData lineData = new LineData(dates, sets);
		return lineData;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation is applied to the finish that super.onBackPressed starts.
		overridePendingTransition(R.anim.move_left_in_activity,
				R.anim.move_right_out_activity);
	}

}
