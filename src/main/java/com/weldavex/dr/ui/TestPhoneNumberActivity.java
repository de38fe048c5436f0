/*
 * Verifies a phone number by comparing the typed SMS code with the code the server returned, for
 * registration or for password recovery. The phone, code and find flag arrive as intent extras; a
 * six-character entry enables the confirm button. ChechCode sends a match to SetPwdActivity when
 * find is true or to CompleteInfoActivity otherwise, and stores the phone in UserInfoManager for
 * the next screen. A 60-second countdown locks the resend button, and each resend replaces the
 * stored code and restarts the countdown.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.UserInfoManager;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetAuthCodeTask;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

/***
 * 验证手机号界面
 * 
 */
public class TestPhoneNumberActivity extends BaseActivity {
	private static final String TAG = TestPhoneNumberActivity.class.getSimpleName();
	private Context mContext;
	private CommonActionBar mcActionBar;

	private String phone;
	/**
	 * Replaced on every successful resend, so only the newest code is accepted.
	 */
	private String code;//服务器给的验证码
	private boolean find;//true-找回密码，false-注册

	private TextView mEtPwd;
	private TextView mTvTitle;
	private TextView mTvFindPwd;
	private TextView mTvAgainGetCode;

	public static void startActivity(Context mContext, String phone,
			String code) {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		intent.setClass(mContext, TestPhoneNumberActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_phone_num);
		mContext = this;
		RegisterReceiver(this);
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		// startActivity in this class never adds find, so it stays false unless another caller
		// builds the intent with it.
		find=getIntent().getBooleanExtra("find", false);
		initActionBar("验证手机号");
		initView();
	}

	@Override
	protected void onDestroy() {
		UnRegisterReceiver();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		mTvAgainGetCode = (TextView) findViewById(R.id.mTvAgainGetCode);
		mTvAgainGetCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
		mTvFindPwd = (TextView) findViewById(R.id.mTvFindPwd);
		mEtPwd = (TextView) findViewById(R.id.mEtPwd);
		mTvTitle = (TextView) findViewById(R.id.mTvTitle);
		mTvTitle.setText("请输入手机"+phone+"收到的短信验证码");
		mEtPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each time the text reaches six characters a fresh listener replaces the previous
				// one; the comparison itself happens only on click.
				if (s.length() == 6) {
						mTvFindPwd
								.setBackgroundResource(R.drawable.btn_common_green_selector);
						mTvFindPwd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ChechCode();
							}
						});
				}else{
					mTvFindPwd
							.setBackgroundResource(R.drawable.btn_white_pressed);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showTimeGet();
	}
	
	private void ChechCode(){
		String inputCode = mEtPwd
				.getText().toString();
		// A plain string comparison; a null code from a missing extra never matches, because
		// equals returns false for null.
		if (inputCode.equals(code)) {
			if (find) {
				SetPwdActivity.startActivity(mContext);
			}else {
				CompleteInfoActivity.startActivity(mContext);
			}
			// SetPwdActivity reads this value only when its OK button is clicked, well after this
			// line has run.
			UserInfoManager.phone=phone;
		}else {
			ToastUtils.showMessage(mContext, "验证码不正确或已过期");
		}
	}

	@Override
	protected void initActionbar() {
		mcActionBar = new CommonActionBar(mContext);
		mcActionBar.setActionBarTitle("验证手机号");
		mcActionBar.setLeftImgBtn(R.drawable.ic_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mcActionBar);
	}
	
	private void getAuthCode(){
		showProgreessDialog("获取验证码中");
		GetAuthCodeTask task = new GetAuthCodeTask(phone);
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				code = (String) response;
				Logger.d(TAG, "验证码已更新");
				// Restarts the 60-second lock after a resend; a failed resend skips this, so the
				// button stays enabled for another try.
				showTimeGet();
			}

			@Override
			public void onNetError(VolleyError volleyError) {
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
	
	/*
	 * 显示倒计时
	 */
	private void showTimeGet(){
		mTvAgainGetCode.setBackgroundResource(R.drawable.btn_white_pressed);
		// Disabled so clicks are ignored until onFinish re-enables it.
		mTvAgainGetCode.setEnabled(false);
		// 60000 ms in total with a tick every 1000 ms; onTick uses integer division, so 59999 ms
		// left shows as 59 seconds.
		CountDownTimer timer=new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				mTvAgainGetCode.setText(millisUntilFinished/1000+"秒后可重发");
			}
			
			@Override
			public void onFinish() {
				mTvAgainGetCode.setEnabled(true);
				mTvAgainGetCode.setText("重新获取验证码");
				mTvAgainGetCode.setBackgroundResource(R.drawable.btn_common_green_selector);
			}
		};
		timer.start();
	}

}
