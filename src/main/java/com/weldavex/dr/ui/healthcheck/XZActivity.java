/*
 * Shows a patient's blood-lipid history as four line charts, one per measured value, each drawn
 * between a low and a high reference line. onCreate builds the action bar and then getData asks
 * for "BloodFat" records for the stored patient id while a progress dialog shows. The reply comes
 * back to handler as a HEALTH_TEST message. On success doMsgEnvent splits the records into one
 * shared date list and four value lists. initView then turns each list into a chart row of a
 * ListView through generateDataLine and ChartDataAdapter, so initView must only run after those
 * lists are filled.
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
 * 血脂检测：总胆固醇、甘油三酯、低密度脂肪胆固醇、高密度脂肪胆固醇
 *
 */
public class XZActivity extends BaseFragmentActivity {

    private static final String TAG = XZActivity.class.getSimpleName();
    private CommonActionBar mActionBar;
    private ListView mLvXy;
    private Context mContext;
    private List<HealthBlood> datas;
    private String userid;
    /**
     * Period sent unchanged as the third argument of every QueryHealthTest call.
     */
    private String selectTime = "28";
    private int currPage = 1;
    /**
     * The four series and dates are filled in the same loop in doMsgEnvent, so index k in each
     * refers to the same record; all stay null until the first successful response.
     */
    private List<Float> CHOL;//血脂：胆固醇值----CHOL
    private List<Float> TRIG;//血脂：甘油三酯----TRIG
    private List<Float> LDL;//血脂：低密度脂蛋白胆固醇值----LDL
    private List<Float> HDL;//血脂：高密度脂蛋白胆固醇值----HDL
    private ArrayList<String> dates;
    private TextView mTvLookDoctorSugguest;

    /**
     * Built in a field initializer, so it binds to the Looper of the thread that constructs the
     * activity and doMsgEnvent runs there; messages with any other what value are ignored.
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
     * 各项指标的标准下限与上限，依次为：
     * 总胆固醇、甘油三酯、低密度脂肪胆固醇、高密度脂肪胆固醇
     */
    private float[] least = {0.00f, 0.40f, 2.07f, 1.20f};
    /**
     * Same index order as least and as titles in initView, so index k gives the reference lines
     * for chart k; for example, index 1 draws 0.40 and 1.86 around the 甘油三酯 curve.
     */
    private float[] max = {6.19f, 1.86f, 3.10f, 1.68f};

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, XZActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        mContext = this;
        initActionBar();

        // Sets up the chart library's utilities with the app resources before any chart data or
        // chart view is created.
        Utils.init(getResources());

        // Charts are built only later, when the reply message arrives; until then the ListView has
        // no adapter.
        getData();


    }

    /**
     * Reads dates and the four series without null checks, so it relies on a successful response
     * having filled them first; each call sets a new adapter, so a repeat call redraws the charts
     * instead of adding rows.
     */
    private void initView() {

        mTvLookDoctorSugguest = (TextView) findViewById(R.id.mTvLookDoctorSugguest);

        mTvLookDoctorSugguest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the same type string that getData queries with.
                AddDoctorSuggestionActivity.startActivity(mContext, "BloodFat");
            }
        });

        mLvXy = (ListView) findViewById(R.id.mLvXy);

        ArrayList<ChartItem> list = new ArrayList<ChartItem>();
        //添加 总胆固醇,甘油三酯,低密度脂肪胆固醇,高密度脂肪胆固醇

        String[] titles = new String[]{"总胆固醇", "甘油三酯", "低密度脂肪胆固醇", "高密度脂肪胆固醇",};

        // Runs i = 1..4. Each i uses index i-1 into least, max and titles, and the branch picks
        // the matching series.
        for (int i = 1; i < 5; i++) {

            if (i == 1) {
                list.add(new LineChartItem(generateDataLine(CHOL,
                        least[i - 1], max[i - 1], titles[i - 1]), getApplicationContext(), titles[i - 1], "mmol/L"));
            } else if (i == 2) {
                list.add(new LineChartItem(generateDataLine(TRIG,
                        least[i - 1], max[i - 1], titles[i - 1]), getApplicationContext(), titles[i - 1], "mmol/L"));
            } else if (i == 3) {
                list.add(new LineChartItem(generateDataLine(LDL,
                        least[i - 1], max[i - 1], titles[i - 1]), getApplicationContext(), titles[i - 1], "mmol/L"));
            } else {
                list.add(new LineChartItem(generateDataLine(HDL,
                        least[i - 1], max[i - 1], titles[i - 1]), getApplicationContext(), titles[i - 1], "mmol/L"));
            }

        }

        // Rows come from each ChartItem's own view and view type, not from an inflated layout.
        ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
        mLvXy.setAdapter(cda);
    }

    private void getData() {
        // Stays visible until doMsgEnvent, which dismisses it before it looks at any result code.
        showProgreessDialog("数据加载中");
        userid = ConfigManager.getPatientId(mContext);
        // The only path back is handler, which gets the result as a HEALTH_TEST message.
        HealthControllerTask.getInstance().QueryHealthTest(userid, "BloodFat", selectTime, handler);
    }

    /**
     * arg1 carries the result. 12 means success with a list in obj, 13 means a network error or refusal, and
     * 11 falls into the "no data" toast of 99. The dialog is closed first, so unknown codes also
     * end the loading state.
     */
    private void doMsgEnvent(Message msg, int type) {
        dismissProgressDialog();
        switch (msg.arg1) {
            // No break, so a parse failure shows both the network-error toast and the no-data
            // toast.
            case Constants.HTTP_PARSE_ERROR:
                Log.i("test", "数据解析失败");
                ToastUtils.showMessage(getApplicationContext(), "网络错误");
                // 不中断，继续提示没有数据
            case Constants.HTTP_NO_DATA:
                ToastUtils.showMessage(getApplicationContext(), "没有数据");
                break;

            case Constants.HTTP_OK:
                // The success code must carry a List of HealthBlood in obj; a null list leaves the
                // screen without charts and shows no toast.
                datas = (List<HealthBlood>) msg.obj;
                if (datas != null) {
                    Logger.d(TAG, "datas:" + datas.toString());

                    // New lists on each success, so a second response replaces the earlier points
                    // instead of adding to them.
                    dates = new ArrayList<String>();// 时间
                    //血脂
                    CHOL = new ArrayList<Float>();
                    TRIG = new ArrayList<Float>();
                    HDL = new ArrayList<Float>();
                    LDL = new ArrayList<Float>();

                    for (int i = 0; i < datas.size(); i++) {
                        // Keeps only the text before the first space, which drops any time-of-day
                        // part; a value with no space is kept whole.
                        String examtime = datas.get(i).getExamtime().split(" ")[0];
                        dates.add(examtime);
                        CHOL.add(Float.valueOf(datas.get(i).getCHOL()));
                        TRIG.add(Float.valueOf(datas.get(i).getTRIG()));
                        HDL.add(Float.valueOf(datas.get(i).getHDL()));
                        LDL.add(Float.valueOf(datas.get(i).getLDL()));
                    }

                    // Runs only after every series holds exactly datas.size() entries, which is
                    // what generateDataLine indexes by.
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
        mActionBar.setActionBarTitle("血脂检测");
        mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Installs the custom bar; its back button finishes the activity without the slide
        // transition that onBackPressed adds.
        mSupportActionBar.setCustomView(mActionBar);
    }

    /**
     * 生成测量值曲线以及最低、最高标准参考线
     *
     * @param values     测量值
     * @param leastValue 最低标准值
     * @param maxValue   最高标准值
     * @param name       测量值曲线名称
     * @return 图表数据
     */

    private LineData generateDataLine(List<Float> values, float leastValue, float maxValue, String name) {

        // Loops over dates.size(), so values needs at least as many entries as dates. Point i is
        // labelled dates[i].
        ArrayList<Entry> e1 = new ArrayList<Entry>();

        for (int i = 0; i < dates.size(); i++) {
            e1.add(new Entry(values.get(i), i));
        }

        // Measured curve, drawn green with point circles and named by the chart title.
        LineDataSet ds1 = new LineDataSet(e1, name);
        ds1.setLineWidth(3f);
        ds1.setCircleSize(4f);
        ds1.setColor(Color.rgb(34, 193, 34));
        ds1.setCircleColor(Color.rgb(34, 193, 34));
        ds1.setHighLightColor(Color.rgb(65, 105, 205));


        // Each reference line repeats one value at every x index, so it stays flat across the
        // whole date range; for example, 3 records and leastValue 2.07 give (2.07,0), (2.07,1),
        // (2.07,2), and no records give an empty line.
        ArrayList<Entry> minEntries = new ArrayList<Entry>();
        for (int i = 0; i < dates.size(); i++) {
            minEntries.add(new Entry(leastValue, i));
        }
        //   ds2最低标准值
        LineDataSet ds2 = new LineDataSet(minEntries, "最低标准 ");
        ds2.setLineWidth(3f);
        // A circle size of zero shows the reference line without point markers.
        ds2.setCircleSize(0f);
        ds2.setColor(Color.rgb(255, 153, 18));
        ds2.setHighLightColor(Color.rgb(65, 105, 205));

        ArrayList<Entry> maxEntries = new ArrayList<Entry>();
        for (int i = 0; i < dates.size(); i++) {
            maxEntries.add(new Entry(maxValue, i));
        }

        LineDataSet ds3 = new LineDataSet(maxEntries, "最高标准");
        ds3.setLineWidth(3f);
        ds3.setCircleSize(0f);
        ds3.setColor(Color.rgb(255, 0, 0));
        ds3.setHighLightColor(Color.rgb(65, 105, 205));

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(ds2);
        sets.add(ds3);
        sets.add(ds1);
        // dates supplies the x-axis labels, so x index i in every set is labelled dates[i].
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
            // Each item builds or reuses its own view from convertView; the layout id 0 given to
            // super is never inflated because getView is overridden here.
            return getItem(position).getView(position, convertView, getContext());
        }

        /**
         * ListView needs this value in the range 0 to getViewTypeCount()-1, so every ChartItem
         * type must stay below 3.
         */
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
        // Runs after the default back handling starts finishing the activity and replaces its exit
        // animation with a slide.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }
}
