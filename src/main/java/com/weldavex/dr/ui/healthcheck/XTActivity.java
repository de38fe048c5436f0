/*
 * Shows the current patient's blood glucose readings as two line charts, one for records whose
 * status is "餐后" and one for all others. onCreate sets up the action bar and sends a
 * "BloodGlucose" query; handler receives the reply and hands it to doMsgEnvent. On success that
 * method splits the records into two parallel pairs of lists, values and dates, and then calls
 * initView. initView builds a chart for each pair through generateDataLine, using separate
 * reference ranges, and both charts appear in one list view.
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

public class XTActivity extends BaseFragmentActivity {

	private static final String TAG = XTActivity.class.getSimpleName();

	private TextView mTvLookDoctorSugguest;// 查看医生建议

	private ListView mLvXy;

	private Context mContext;

	private CommonActionBar mActionBar;

	/**
	 * Forwarded untouched to the query as its time-range argument.
	 */
	private String selectTime = "28";

	private List<HealthBlood> datas;
	/**
	 * Each value list pairs by index with its own date list: fastingGLU with dates, afterMealGLU
	 * with afterMealDates.
	 */
	private List<Float> fastingGLU;
	private List<Float> afterMealGLU;

	private ArrayList<String> dates;
	private ArrayList<String> afterMealDates;
	private String userid;
	private int currPage = 1;

	/**
	 * Opens this screen with an explicit intent carrying no extras.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, XTActivity.class);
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
		// Sets up the chart utilities from resources before any chart is created.
		Utils.init(getResources());
		// Only sends the request; the charts are built in the reply callback.
		getData();
	}

	/**
	 * Precondition: fastingGLU, afterMealGLU and dates hold a successful result. Each success
	 * rebuilds the adapter.
	 */
	private void initView() {
		mTvLookDoctorSugguest = (TextView) findViewById(R.id.mTvLookDoctorSugguest);
		mTvLookDoctorSugguest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The advice screen gets the same type key the query used.
				AddDoctorSuggestionActivity.startActivity(mContext, "BloodGlucose");
			}
		});
		mLvXy = (ListView) findViewById(R.id.mLvXy);
		ArrayList<ChartItem> list = new ArrayList<ChartItem>();

		String[] title = { "空腹血糖浓度", "餐后血糖浓度" };
		// Index 0 belongs to the fasting chart and index 1 to the after-meal chart.
		// For example, the after-meal limits are 3.9 to 7.8.
		float[] least = { 3.9f, 3.9f };
		float[] max = { 6.1f, 7.8f };

		// i == 1 builds the fastingGLU chart and i == 2 the afterMealGLU chart. The arrays are
		// indexed by i - 1.
		for (int i = 1; i < 3; i++) {
			if (i == 1) {
				list.add(new LineChartItem(generateDataLine(fastingGLU, least[i-1], max[i-1], title[i-1]), getApplicationContext(),title[i-1], "mmol/L"));
			} else {
				list.add(new LineChartItem(generateDataLine(afterMealGLU, least[i - 1], max[i - 1], title[i - 1]),getApplicationContext(), title[i - 1], "mmol/L"));
			}
		}
		// The adapter shows both chart items in list order.
		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
		mLvXy.setAdapter(cda);
	}

	private void getData() {
		// The dialog stays up until doMsgEnvent handles a HEALTH_TEST reply.
		showProgreessDialog("数据加载中");
		userid = ConfigManager.getPatientId(mContext);
		HealthControllerTask.getInstance().QueryHealthTest(userid, "BloodGlucose", selectTime, handler);
	}

	/**
	 * Built during field initialisation on the main thread, so messages are handled on the main
	 * looper.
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
	 * Reads the status from msg.arg1; on HTTP_OK, msg.obj must be a List of HealthBlood.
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
			// A null list skips drawing and shows no message.
			if (datas != null) {
				Logger.d(TAG, "datas:" + datas.toString());
				dates = new ArrayList<String>();
				afterMealDates = new ArrayList<String>();
				fastingGLU = new ArrayList<Float>();
				afterMealGLU = new ArrayList<Float>();
				// Each group keeps reply order, and its x positions restart at 0. For statuses
				// ["餐后", "X", "餐后"], records 0 and 2 become after-meal positions 0 and 1, and
				// record 1 becomes fasting position 0.
				for (int i = 0; i < datas.size(); i++) {
					// Only the text before the first space is kept; a value with no space stays
					// whole.
					String examtime = datas.get(i).getExamtime().split(" ")[0];
					// Only status "餐后" goes to afterMealGLU. Any other status goes to fastingGLU.
					if (datas.get(i).getStatus().equals("餐后")) {
						// GLU is narrowed to float for the chart lists.
						afterMealGLU.add((float) datas.get(i).getGLU());
						afterMealDates.add(examtime);
					} else {
						fastingGLU.add((float) datas.get(i).getGLU());
						dates.add(examtime);
					}
				}
				// If either group is empty, its chart is still added, with no points.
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
	 * The back button in the custom bar finishes the activity.
	 */
	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("血糖检测");
		mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSupportActionBar.setCustomView(mActionBar);
	}

	/**
	 * Produces three sets over x positions 0 to n-1 for n values: readings, a constant line at
	 * least, and a constant line at max. For afterMealGLU with two values, the upper line is (7.8,
	 * 0), (7.8, 1).
	 */
	private LineData generateDataLine(List<Float> values, float least , float max,String name) {

		ArrayList<Entry> e1 = new ArrayList<Entry>();

		for (int i = 0; i < values.size(); i++) {
			e1.add(new Entry(values.get(i), i));
		}

		LineDataSet d1 = new LineDataSet(e1, name);
		d1.setLineWidth(3f);
		d1.setCircleSize(4f);
		d1.setColor(Color.rgb(34, 193, 34));
		d1.setCircleColor(Color.rgb(34, 193, 34));
		d1.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> l1 = new ArrayList<Entry>();

		for (int i = 0; i < values.size(); i++) {
			l1.add(new Entry(least, i));
		}

		LineDataSet d2 = new LineDataSet(l1, "最低标准 ");
		d2.setLineWidth(3f);
		// Circle size zero keeps the reference lines free of markers.
		d2.setCircleSize(0f);
		d2.setColor(Color.rgb(255, 153, 18));
		d2.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> h1 = new ArrayList<Entry>();

		for (int i = 0; i < values.size(); i++) {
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
		// Added last, so the readings are drawn on top.
		sets.add(d1);

		// Each chart is labelled with the dates of its own records.
		LineData cd = new LineData(values == afterMealGLU ? afterMealDates : dates, sets);
		return cd;
	}

	/**
	 * 
	 * adapter that supports 3 different item types
	 * 
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			// Layout id 0 is unused, because each ChartItem creates its own view.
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
			// Every getItemType value must be below this count for ListView to accept it.
			return 3; // we have 3 different item-types
		}
	}

	/**
	 * 手机返回键事件.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the closing transition after the back press is handled.
		overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
	}
}
