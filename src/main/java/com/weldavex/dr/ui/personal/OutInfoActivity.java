/*
 * Collects a withdrawal request to either Alipay or a UnionPay bank card and submits it with
 * WithDrawApplyTask. A RadioGroup toggles isAlipay and shows one of two input panels. The submit
 * handler reads only the active panel's fields, checks the required ones and builds the task from
 * five strings. The bank name comes from a single-choice dialog over the fixed banks array, and
 * each server reply is shown as a toast while the screen stays open.
 */
package com.weldavex.dr.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.WithDrawApplyTask;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;

/**
 * 转出详情页面
 */
public class OutInfoActivity extends BaseActivity {

    /**
     * Extra key shared by startActivity and onCreate.
     */
    private static String RESIDE_BILL = "reside_bill";
    private TextView mTvResideBill;
    private LinearLayout mLlAlipay;
    private LinearLayout mLlUnionpay;
    private RadioGroup mRdGroup;
    private RadioButton mTvOutAlipay;
    private RadioButton mTvOutBankCard;
    private TextView mTvBank;
    private EditText mTvCardNum;
    private LinearLayout mLlBank;
    /**
     * Items of the bank dialog; the dialog's which index selects the name directly.
     */
    private String[] banks = new String[] { "中国工商银行", "中国建设银行", "中国农业银行", "中国光大银行", "中国民生银行",
            "交通银行", "招商银行", "中国银行", "中信银行", "浦发银行", "平安银行", "广发银行", "兴业银行", "中国邮政储蓄银行" };
    private static final String TAG = OutInfoActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Raw extra. If it is absent, string concatenation shows the label followed by "null".
     */
    private String mResideBills;
    private TextView mTvOKOut;
    private EditText mAlipayName;
    private EditText mAlipayMoney;
    private EditText mEtCardNum;
    private EditText mEtUserName;
    private EditText mEtMoney;
    private EditText mUniName;
    /**
     * Starts true to match the Alipay button checked in initView; the RadioGroup listener keeps it
     * in sync.
     */
    private boolean isAlipay = true;

    /**
     * resideBill is only displayed after the balance label; it is never compared with the amount
     * entered.
     */
    public static void startActivity(Context context, String resideBill) {
        Intent intent = new Intent();
        intent.setClass(context, OutInfoActivity.class);
        intent.putExtra(RESIDE_BILL, resideBill);
        context.startActivity(intent);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_info);
        mContext = this;
        initActionBar("转出信息");
        // Read before initView, which writes it into the balance label.
        mResideBills = getIntent().getStringExtra(RESIDE_BILL);
        initView();
    }

    @Override
    protected void initView() {
        mUniName = (EditText) findViewById(R.id.mUniName);
        mEtCardNum = (EditText) findViewById(R.id.mEtCardNum);
        mEtUserName = (EditText) findViewById(R.id.mEtUserName);
        mAlipayName = (EditText) findViewById(R.id.mAlipayName);
        mEtMoney = (EditText) findViewById(R.id.mEtMoney);
        mAlipayMoney = (EditText) findViewById(R.id.mAlipayMoney);
        mTvOKOut = (TextView) findViewById(R.id.mTvOKOut);
        mTvBank = (TextView) findViewById(R.id.mTvBank);
        mLlBank = (LinearLayout) findViewById(R.id.mLlBank);
        mLlBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is only pre-marked in the list. mTvBank changes only when an item is
                // tapped, so pressing 确定 without tapping leaves the earlier text.
                new AlertDialog.Builder(mContext).setSingleChoiceItems(banks, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is written on tap, so 取消 does not undo it.
                        mTvBank.setText(banks[which]);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        mTvOKOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything starts empty, so the Alipay request passes an empty bankName.
                String accountNo = "";
                String bankName = "";
                String accountName = "";
                String cardMoney = "";
                String money = "";
                String accountType = "";
                WithDrawApplyTask task;
                // The Alipay panel checks only the amount, then the account number. The name is
                // sent even when empty.
                if (isAlipay) {
                    money = mAlipayMoney.getText().toString();
                    accountName = mAlipayName.getText().toString();
                    accountType = "支付宝";
                    if (TextUtils.isEmpty(money)) {
                        ToastUtils.showMessage(mContext, "金额不能为空!");
                        return;
                    }
                    accountNo = mEtUserName.getText().toString();
                    if (TextUtils.isEmpty(accountNo)) {
                        ToastUtils.showMessage(mContext, "账户名不能为空!");
                        return;
                    }
                    task = new WithDrawApplyTask(money, bankName, accountNo, accountName, accountType);
                } else {
                    // The card panel checks fields in order: amount, name, card number, then bank.
                    // Only the first empty one is reported; with both amount and name empty, only
                    // the amount message shows. Amounts are checked only for emptiness and are
                    // sent as typed.
                    accountNo = mEtCardNum.getText().toString();
                    bankName = mTvBank.getText().toString();
                    accountName = mUniName.getText().toString();
                    cardMoney = mEtMoney.getText().toString();
                    accountType = "银联";
                    if (TextUtils.isEmpty(cardMoney)) {
                        ToastUtils.showMessage(mContext, "金额不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(accountName)) {
                        ToastUtils.showMessage(mContext, "姓名不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(accountNo)) {
                        ToastUtils.showMessage(mContext, "卡号不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(bankName)) {
                        ToastUtils.showMessage(mContext, "请选择一个银行!");
                        return;
                    }
                    task = new WithDrawApplyTask(cardMoney, bankName, accountNo, accountName, accountType);
                }
                // Every callback branch below dismisses this dialog.
                showProgreessDialog("申请提现中");
                // TYPE_STRING with no class leaves the response unmapped; success just shows the
                // descr text.
                task.setParserType(task.TYPE_STRING, null);
                task.doStringGet();
                task.setCallBack(new ICallBack() {

                    @Override
                    public <T> void onSuccess(T response, String descr) {
                        dismissProgressDialog();
                        ToastUtils.showMessage(mContext, descr);
                    }

                    @Override
                    public void onNetError(VolleyError error) {
                        dismissProgressDialog();
                        ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
                    }

                    @Override
                    public <T> void onDataError(T response) {
                        dismissProgressDialog();
                        ToastUtils.showMessage(mContext, response.toString());
                    }
                });
            }
        });
        mTvResideBill = (TextView) findViewById(R.id.mTvResideBill);
        mTvResideBill.setText("账户余额(元) " + mResideBills);
        mLlAlipay = (LinearLayout) findViewById(R.id.mLlAlipay);
        mLlUnionpay = (LinearLayout) findViewById(R.id.mLlUnionpay);
        mRdGroup = (RadioGroup) findViewById(R.id.mRdGroup);
        mTvOutAlipay = (RadioButton) findViewById(R.id.mTvOutAlipay);
        mTvOutBankCard = (RadioButton) findViewById(R.id.mTvOutBankCard);
        // Set before the listener is attached, so the listener does not fire here, and the initial
        // panels come from the layout and the isAlipay default.
        mTvOutAlipay.setChecked(true);
        mRdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Toggles the flag and which panel is visible; any other id is ignored.
                switch (checkedId) {
                    case R.id.mTvOutAlipay: {
                        isAlipay = true;
                        mLlAlipay.setVisibility(View.VISIBLE);
                        mLlUnionpay.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.mTvOutBankCard: {
                        isAlipay = false;
                        mLlAlipay.setVisibility(View.GONE);
                        mLlUnionpay.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
    }
}
