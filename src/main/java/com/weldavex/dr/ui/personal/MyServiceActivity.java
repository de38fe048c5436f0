/*
 * Loads the user's own service settings (whether the service is offered, fees for one, three, six
 * and twelve months, and a detail text) into a form and saves edits back to the server. onCreate
 * registers the confirm button, looks up the views and then calls getData, whose GetMyInfoTask
 * callback hands a Personal record to setData to fill the form. Typing a one-month fee fills the
 * other three fees with discounted values. Confirm checks that every fee and the detail are
 * non-empty, then sends them with an availability flag of 1 or 0 through UpdateMyServiceTask and
 * closes the screen on success.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetMyInfoTask;
import com.weldavex.dr.http.task.UpdateMyServiceTask;
import com.weldavex.dr.modle.Personal;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

/**
 * @Title:MyServiceActivity
 * @Description: 我的服务
 */

public class MyServiceActivity extends BaseActivity {

    private static final String TAG = MyServiceActivity.class.getSimpleName();
    /**
     * Kept so the anonymous listeners and callbacks can show toasts against this activity.
     */
    private Context mContext;
    private RadioGroup mRbGroup;
    private RadioButton mRbYes, mRbNo;
    private EditText mEtOneMonthFee, mEtThreeMonthFee, mEt6MonthFee, mEt12MonthFee;
    private TextView mTvSave;
    private EditText mTextView6;
    private EditText mEtDetail;

    /**
     * Opens this screen with an explicit intent and no extras; the form data comes from the server
     * request made in onCreate.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isHideActionbar() {
        // Returning false keeps the base activity's action bar, which onCreate uses for the title
        // and the confirm button.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        mContext = this;
        initActionBar("我的服务");
        // The field values are read only when the button is clicked, so registering this before
        // initView assigns the EditText fields is fine.
        mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String one = mEtOneMonthFee.getText().toString().trim();
                String three = mEtThreeMonthFee.getText().toString().trim();
                String sixMonth = mEt6MonthFee.getText().toString().trim();
                String twelveMonth = mEt12MonthFee.getText().toString().trim();
                String detail = mEtDetail.getText().toString().trim();
                // Fees are checked before the detail, so when both are missing only the fee
                // message appears; the fees are sent as trimmed strings and are not parsed here.
                if (TextUtils.isEmpty(one) || TextUtils.isEmpty(three) || TextUtils.isEmpty(sixMonth) || TextUtils.isEmpty(twelveMonth)) {
                    ToastUtils.showMessage(mContext, "服务费不能为空!");
                } else {
                    if (TextUtils.isEmpty(detail)) {
                        ToastUtils.showMessage(mContext, "服务详情不能为空!");
                    } else {
                        int available;
                        // The flag is 1 only when the yes button is the checked one; any other
                        // state, including no selection, sends 0.
                        if (mRbGroup.getCheckedRadioButtonId() == R.id.mRbYes) {
                            available = 1;
                        } else {
                            available = 0;
                        }
                        UpdateMyServiceTask mUpdateMyServiceTask = new UpdateMyServiceTask(available, one, three, sixMonth, twelveMonth, detail);
                        mUpdateMyServiceTask.setParserType(mUpdateMyServiceTask.TYPE_STRING, null);
                        mUpdateMyServiceTask.doStringGet();
                        mUpdateMyServiceTask.setCallBack(new ICallBack() {
                            @Override
                            public <T> void onSuccess(T response, String descr) {
                                Logger.d(TAG, "onSuccess");
                                ToastUtils.showMessage(mContext, "保存成功");
                                // The screen closes only after the server accepts the update; on
                                // either error path it stays open with the user's input intact.
                                finish();
                            }

                            @Override
                            public void onNetError(VolleyError error) {
                                ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
                            }

                            @Override
                            public <T> void onDataError(T response) {
                                ToastUtils.showMessage(mContext, response.toString());
                            }
                        });
                    }
                }

            }
        });
        // initView has to run before getData, because setData, reached from the load callback,
        // writes into the views that initView looks up.
        initView();
        getData();
    }

    @Override
    protected void initView() {
        mRbYes = (RadioButton) findViewById(R.id.mRbYes);
        // The yes option is selected by default until the server record arrives.
        mRbYes.setChecked(true);
        mRbGroup = (RadioGroup) findViewById(R.id.mRbGroup);
        mRbYes = (RadioButton) findViewById(R.id.mRbYes);
        mRbNo = (RadioButton) findViewById(R.id.mRbNo);


        mEtOneMonthFee = (EditText) findViewById(R.id.mEtOneMonthFee);
        mEtThreeMonthFee = (EditText) findViewById(R.id.mEtThreeMonthFee);
        mEt6MonthFee = (EditText) findViewById(R.id.mEt6MonthFee);
        mEt12MonthFee = (EditText) findViewById(R.id.mEt12MonthFee);
        mEtDetail = (EditText) findViewById(R.id.mEtDetail);
        mEtOneMonthFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fee = s.toString().trim();
                if (!TextUtils.isEmpty(fee)) {
                    int one = Integer.parseInt(fee);
                    // Three, six and twelve months cost 95%, 90% and 85% of the monthly fee times
                    // the months, cut to whole numbers by the int cast: a monthly fee of 10 gives
                    // 28 (28.5 truncated), 54 and 102.
                    int three = (int) (one * 3 * 0.95);
                    int six = (int) (one * 6 * 0.9);
                    int twelve = (int) (one * 12 * 0.85);
                    // Only the one-month field has a watcher, so writing these three fields
                    // derives nothing further; the user can still overwrite them by hand before
                    // saving.
                    mEtThreeMonthFee.setText(String.valueOf(three));
                    mEt6MonthFee.setText(String.valueOf(six));
                    mEt12MonthFee.setText(String.valueOf(twelve));
                } else {
                    // Clearing the monthly fee sets the others to "0" rather than empty text, so
                    // those three fields still count as non-empty in the save check.
                    mEtThreeMonthFee.setText("0");
                    mEt6MonthFee.setText("0");
                    mEt12MonthFee.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTvSave = (TextView) findViewById(R.id.mTvSave);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    private void getData() {
        // All three callback branches dismiss this dialog.
        showProgreessDialog("数据加载中");
        GetMyInfoTask mGetMyInfoTask = new GetMyInfoTask();
        mGetMyInfoTask.setParserType(mGetMyInfoTask.TYPE_OBJ, Personal.class);
        mGetMyInfoTask.doStringGet();
        mGetMyInfoTask.setCallBack(new ICallBack() {
            @Override
            public <T> void onSuccess(T response, String descr) {
                dismissProgressDialog();
                Personal data = (Personal) response;
                // A null record leaves the form at its defaults: yes selected and empty fields.
                if (data != null) {
                    Logger.d(TAG, "data:" + data.toString());
                    setData(data);
                }
            }

            @Override
            public void onNetError(VolleyError error) {
                Logger.d(TAG, "onNetError:" + error);
                dismissProgressDialog();
                ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
            }

            @Override
            public <T> void onDataError(T response) {
                Logger.d(TAG, "onSuccess:" + response.toString());
                dismissProgressDialog();
                ToastUtils.showMessage(mContext, response.toString());
            }
        });

    }

    /**
     * Any availability value other than "1" selects the no option.
     */
    private void setData(Personal data) {
        if (data.getAvailable().equals("1")) {
            mRbYes.setChecked(true);
            mRbNo.setChecked(false);
        } else {
            mRbYes.setChecked(false);
            mRbNo.setChecked(true);
        }
        // Setting the one-month fee fires the watcher, which overwrites the other three fees with
        // derived values; the next three lines then replace those with the stored fees, so the
        // stored values win only because this line comes first.
        mEtOneMonthFee.setText(data.getServiceFee_1());
        mEtThreeMonthFee.setText(data.getServiceFee_3());
        mEt6MonthFee.setText(data.getServiceFee_6());
        mEt12MonthFee.setText(data.getServiceFee_12());
        mEtDetail.setText(data.getServiceDetail());
	
    }

}
