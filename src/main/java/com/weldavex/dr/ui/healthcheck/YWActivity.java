/*
 * Shows the patient's waist measurements over time as one line chart with a high reference line.
 * onCreate builds the action bar and requests "Waistline" records while a progress dialog shows.
 * The reply reaches handler as a HEALTH_TEST message. On success doMsgEnvent fills an
 * index-aligned date list and value list, and initView wraps the chart from generateDataLine in
 * the single row of a ListView. The activity reuses the activity_xy layout and its view ids.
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
 * 腰围检测
 *
 */
public class YWActivity extends BaseFragmentActivity {

    private static final String TAG = YWActivity.class.getSimpleName();
    private CommonActionBar mActionBar;
    private ListView mLvXy;
    private Context mContext;
    private List<HealthBlood> datas;
    private String userid;
    /**
     * Period passed unchanged as the third argument of QueryHealthTest.
     */
    private String selectTime = "28";
    private int currPage = 1;
    /**
     * Filled in the same loop as dates, so index k of both refers to the same record; it is null
     * until the first successful response.
     */
    private List<Float> Waistline;//腰围----Waistline
    private ArrayList<String> dates;
    private TextView mTvLookDoctorSugguest;

    /**
     * Bound to the Looper of the thread that constructs the activity; messages with any other what
     * value are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case Constants.HEALTH_TEST:
                    doMsgEnvent(msg, 0);
                    break;

            }
        }

    };

    /**
     * 腰围的标准下限与上限
     */
    private float[] least = {85.00f};
    /**
     * Single-element arrays read at index 0 by initView; the chart draws max[0] as a flat 90 cm
     * line.
     */
    private float[] max = {90f};

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, YWActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        mContext = this;
        initActionBar();

        // Sets up the chart library's utilities with the resources before chart data is built.
        Utils.init(getResources());

        getData();


    }

    /**
     * Reads Waistline and dates without null checks, so it must only run after a successful
     * response; each call replaces the adapter.
     */
    private void initView() {

        mTvLookDoctorSugguest = (TextView) findViewById(R.id.mTvLookDoctorSugguest);
        mTvLookDoctorSugguest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same type string that getData sends in its query.
                AddDoctorSuggestionActivity.startActivity(mContext, "Waistline");
            }
        });
        mLvXy = (ListView) findViewById(R.id.mLvXy);

        ArrayList<ChartItem> list = new ArrayList<ChartItem>();
        //添加腰围

        String[] titles = new String[]{"腰围"};

        // Runs exactly once with i = 1, so index 0 of least, max and titles is used.
        for (int i = 1; i < 2; i++) {

            Logger.i(TAG, "Waistline:" + Waistline.size());

            list.add(new LineChartItem(generateDataLine(Waistline,
                    least[i - 1], max[i - 1], titles[i - 1]), getApplicationContext(), titles[i - 1], "cm"));

        }

        ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
        mLvXy.setAdapter(cda);
    }

    private void getData() {
        // Dismissed in doMsgEnvent before any result code is checked.
        showProgreessDialog("数据加载中");
        userid = ConfigManager.getPatientId(mContext);
        // The result comes back only through handler, as a HEALTH_TEST message.
        HealthControllerTask.getInstance().QueryHealthTest(userid, "Waistline", selectTime, handler);
    }

    /**
     * arg1 codes: 12 means a list in obj, 13 means a network error or refusal, and 11 falls into the 99 "no
     * data" toast. The dialog is dismissed for every code.
     */
    private void doMsgEnvent(Message msg, int type) {
        dismissProgressDialog();
        switch (msg.arg1) {
            // No break, so a parse failure shows the network-error toast and then the no-data
            // toast.
            case Constants.HTTP_PARSE_ERROR:
                Log.i("test", "数据解析失败");
                ToastUtils.showMessage(getApplicationContext(), "网络错误");
                // 不中断，继续提示没有数据

            case Constants.HTTP_NO_DATA:
                ToastUtils.showMessage(getApplicationContext(), "没有数据");
                break;

            case Constants.HTTP_OK:
                // obj must hold a List of HealthBlood here; a null list leaves the screen without
                // a chart and shows no toast.
                datas = (List<HealthBlood>) msg.obj;
                if (datas != null) {
                    Logger.d(TAG, "datas:" + datas.toString());

                    // New lists on each success, so a later response replaces the earlier points.
                    dates = new ArrayList<String>();// 时间
                    //腰围
                    Waistline = new ArrayList<Float>();

                    for (int i = 0; i < datas.size(); i++) {
                        // Keeps only the text before the first space, which drops any time part;
                        // text with no space is kept whole.
                        String examtime = datas.get(i).getExamtime().split(" ")[0];
                        dates.add(examtime);
                        Waistline.add(Float.valueOf(datas.get(i).getWaistline()));
                    }
                    initView();

                }
                break;

            case Constants.HTTP_ERROR_NET:
                Logger.e(TAG, "HTTP_ERROR_NET");
                ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
                break;
        }

    }

    private void initActionBar() {
        // 初始化ActionBar
        mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle("腰围检测");
        mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bar's back button finishes the activity without the slide transition added in
        // onBackPressed.
        mSupportActionBar.setCustomView(mActionBar);
    }

    /**
     * 生成测量值曲线以及最高标准参考线
     *
     * @param values     测量值
     * @param leastValue 最低标准值（未绘制）
     * @param maxValue   最高标准值
     * @param name       测量值曲线名称
     * @return 图表数据
     */

    private LineData generateDataLine(List<Float> values, float leastValue, float maxValue, String name) {

        ArrayList<Entry> e1 = new ArrayList<Entry>();

        // Sized by values, which matches dates because both are filled in the same loop.
        for (int i = 0; i < values.size(); i++) {
            e1.add(new Entry(values.get(i), i));
        }

        // Measured curve, drawn green with point circles and named by the chart title.
        LineDataSet ds1 = new LineDataSet(e1, name);
        ds1.setLineWidth(3f);
        ds1.setCircleSize(4f);
        ds1.setColor(Color.rgb(34, 193, 34));
        ds1.setCircleColor(Color.rgb(34, 193, 34));
        ds1.setHighLightColor(Color.rgb(65, 105, 205));

        /**
         * 设置最高标准值
         */

        ArrayList<Entry> maxEntries = new ArrayList<Entry>();
        // Repeats maxValue at every x index to draw a flat line; for example, 3 records give
        // (90,0), (90,1), (90,2).
        for (int i = 0; i < values.size(); i++) {
            maxEntries.add(new Entry(maxValue, i));
        }

        LineDataSet ds3 = new LineDataSet(maxEntries, "最高标准");
        ds3.setLineWidth(3f);
        ds3.setCircleSize(0f);
        ds3.setColor(Color.rgb(255, 0, 0));
        ds3.setHighLightColor(Color.rgb(65, 105, 205));

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(ds3);
        sets.add(ds1);
        // dates gives the x-axis labels, so x index i is labelled dates[i].
        LineData d = new LineData(dates, sets);
        return d;
    }

    /**
     * adapter that supports 3 different item types
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each item builds or reuses its own view; the layout id 0 passed to super is never
            // inflated.
            return getItem(position).getView(position, convertView, getContext());
        }

        @Override
        public int getItemViewType(int position) {
            // return the views type
            return getItem(position).getItemType();
        }

        @Override
        public int getViewTypeCount() {
            return 3; // we have 3 different item-types
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide after back handling begins finishing
        // the activity.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }
}
