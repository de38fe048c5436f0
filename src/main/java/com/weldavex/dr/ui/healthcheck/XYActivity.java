/*
 * Loads blood-pressure records for the patient id held by ConfigManager and shows systolic and
 * diastolic readings as two line charts in a list. onCreate sets up the action bar, then getData
 * shows a progress dialog and queries HealthControllerTask for the "BloodPressure" table with the
 * handler as callback. A HEALTH_TEST reply goes to doMsgEnvent, which on HTTP_OK fills the shared
 * fields dates, systolic and diastolic and only then calls initView; generateDataLine reads those
 * fields by index, so that order must hold. Each chart also draws flat reference lines at 60 and
 * 90.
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

/**
 * 血压检测
 */
public class XYActivity extends BaseFragmentActivity {

	private static final String TAG = XYActivity.class.getSimpleName();
	/**
	 * X-axis labels, one per record; index i here matches index i in systolic and diastolic, and
	 * all three are rebuilt together in doMsgEnvent.
	 */
	private ArrayList<String> dates;
	private List<Float> systolic, diastolic;// 收缩压, 舒张压
	private ListView mLvXy;

	private TextView mTvLookDoctorSugguest;
	private CommonActionBar mActionBar;
	private List<HealthBlood> datas;
	private Context mContext;
	private String selectTime = "28";// 默认28天
	private String userid;
	private int currPage = 1;

	/**
	 * 血压
	 * 
	 * @param context
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, XYActivity.class);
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
		mContext = this;
		initActionBar();
		// Gives the chart utilities the resources before any chart exists; it runs before getData,
		// whose reply is what triggers chart creation.
		Utils.init(getResources());
		getData();

	}

	/**
	 * Runs only from doMsgEnvent after dates, systolic and diastolic are filled, since
	 * generateDataLine indexes them by position.
	 */
	private void initView() {

		mTvLookDoctorSugguest = (TextView) findViewById(R.id.mTvLookDoctorSugguest);
		mTvLookDoctorSugguest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddDoctorSuggestionActivity.startActivity(mContext,
						"BloodPressure");

			}
		});

		mLvXy = (ListView) findViewById(R.id.mLvXy);

		ArrayList<ChartItem> list = new ArrayList<ChartItem>();
		String[] mytitle = { "收缩压", "舒张压" };
		// i takes 1 and 2 and mytitle[i - 1] picks the title: i = 1 charts systolic as "收缩压", i =
		// 2 charts diastolic as "舒张压", both in mmHG.
		for (int i = 1; i < 3; i++) {

			if (i == 1) {// 收缩压

				list.add(new LineChartItem(
						generateDataLine(systolic, mytitle[i - 1]),
						getApplicationContext(), mytitle[i - 1], "mmHG"));

			} else {// 舒张压

				list.add(new LineChartItem(
						generateDataLine(diastolic, mytitle[i - 1]),
						getApplicationContext(), mytitle[i - 1], "mmHG"));

			}

		}

		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(),
				list);
		mLvXy.setAdapter(cda);

	}

	private Handler handler = new Handler() {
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

	private void getData() {
		showProgreessDialog("数据加载中");

		userid = ConfigManager.getPatientId(mContext);
		HealthControllerTask.getInstance().QueryHealthTest(userid,// Patient_id
				"BloodPressure",// Table
				selectTime,// Time
				handler);
	}

	private void doMsgEnvent(Message msg, int type) {
		// Dismissed before the switch so the dialog from getData closes for every arg1, including
		// codes the switch does not handle.
		dismissProgressDialog();
		switch (msg.arg1) {
		case Constants.HTTP_OK:// 成功

			datas = (List<HealthBlood>) msg.obj;
			// A null list leaves the screen without charts and shows no message.
			if (datas != null) {
				Logger.d(TAG, "datas:" + datas.toString());

				dates = new ArrayList<String>();// xlable
				systolic = new ArrayList<Float>();// 收缩
				diastolic = new ArrayList<Float>();// 舒张

				for (int j = 0; j < datas.size(); j++) {
					String examtime = datas.get(j).getExamtime();// 检测时间
					// Keeps the text before the first space: an examtime of "A B" gives the label
					// "A"; with no space the whole string is kept.
					String date = examtime.split(" ")[0];
					dates.add(date);
					// Values at the same index j in dates, systolic and diastolic belong to the
					// same record, which generateDataLine relies on.
					systolic.add(Float.valueOf(datas.get(j).getSystolic()));// 收缩压
					diastolic.add(Float.valueOf(datas.get(j).getDiastolic()));// 舒张压
				}

				initView();// 初始化view
			}
			break;
		case Constants.HTTP_ERROR_NET:// 网络错误
			Logger.e(TAG, "HTTP_ERROR_NET");
			ToastUtils
					.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
			break;
		case Constants.HTTP_PARSE_ERROR:// 数据解析失败
			Log.i("test", "数据解析失败");
			ToastUtils.showMessage(getApplicationContext(), "网络错误");
			break;

		case Constants.HTTP_NO_DATA:// 没有数据
			ToastUtils.showMessage(getApplicationContext(), "没有数据");
			break;

		default:
			break;
		}
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("血压检测");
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
	 * adapter that supports 3 different item types
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			// Layout id 0 is passed because getView never inflates it; each ChartItem builds its
			// own view.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The item builds or reuses convertView itself; ListView only hands back a recycled
			// view of the same type, as reported by getItemViewType.
			return getItem(position).getView(position, convertView,
					getContext());
		}

		@Override
		public int getItemViewType(int position) {
			// return the views type
			return getItem(position).getItemType();
		}

		@Override
		public int getViewTypeCount() {
			// ListView requires every getItemType value to lie in 0 to 2 for this count.
			return 3; // we have 3 different item-types
		}
	}

	/**
	 * Builds three data sets over x positions 0 to dates.size() - 1: the readings in x, and flat
	 * lines at 60 and 90. With two records, e1 is (x0,0),(x1,1), e2 is (60,0),(60,1) and e3 is
	 * (90,0),(90,1). x must hold at least dates.size() values.
	 */
	private LineData generateDataLine(List<Float> x, String name) {

		// ArrayList<String>对应成xVals ArrayList<Entry>对应成yVals
		// ArrayList<LineDataSet>对应成dataSets
		// 我们可以得观察到ChartData的创建是由对应数量的DataSet的对象添加进ArrayList组成
		// DataSet则也是由相同数量的Entry添加到ArrayList形成.
		ArrayList<Entry> e1 = new ArrayList<Entry>();

		for (int i = 0; i < dates.size(); i++) {
			e1.add(new Entry(x.get(i), i));
		}

		LineDataSet d1 = new LineDataSet(e1, name);
		d1.setLineWidth(3f);
		d1.setCircleSize(4f);
		d1.setColor(Color.rgb(34, 193, 34));// 波形的颜色
		d1.setCircleColor(Color.rgb(34, 193, 34));// 设置圆形的颜色
		d1.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> e2 = new ArrayList<Entry>();
		for (int i = 0; i < dates.size(); i++) {
			e2.add(new Entry(60, i));
		}
		LineDataSet d2 = new LineDataSet(e2, "最低标准 ");
		d2.setLineWidth(3f);
		// Circle size 0 hides point markers so the reference lines draw as plain lines.
		d2.setCircleSize(0f);
		d2.setColor(Color.rgb(255, 153, 18));
		d2.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<Entry> e3 = new ArrayList<Entry>();
		for (int i = 0; i < dates.size(); i++) {
			e3.add(new Entry(90, i));
		}
		LineDataSet d3 = new LineDataSet(e3, "最高标准");
		d3.setLineWidth(3f);
		d3.setCircleSize(0f);
		d3.setColor(Color.rgb(255, 0, 0));
		d3.setHighLightColor(Color.rgb(65, 105, 205));

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		// The reading set goes after both reference sets, so it is drawn and listed last.
		sets.add(d2);
		sets.add(d3);
		sets.add(d1);

		LineData cd = new LineData(dates, sets);
		return cd;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the system back key gets this slide; the action bar back button calls finish()
		// directly.
		overridePendingTransition(R.anim.move_left_in_activity,
				R.anim.move_right_out_activity);
	}
}
