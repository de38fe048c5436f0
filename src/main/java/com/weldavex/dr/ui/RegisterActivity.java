/*
 * First registration step: the user types a phone number, agrees to the usage terms and requests
 * an SMS code. The number field's watcher turns the request button green and gives it a click
 * listener only once the text is 11 characters and StringUtil.isMobile accepts it. getAuthCode
 * then fetches the code as a plain string and hands the number and code to
 * TestPhoneNumberActivity, which checks what the user types against it.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetAuthCodeTask;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

/***
 * 注册第一个界面
 * 
 */
public class RegisterActivity extends BaseActivity {
	private static final String TAG = RegisterActivity.class.getSimpleName();
	private Context mContext;
	private CommonActionBar mcActionBar;

	private CheckBox mCbRead;
	private EditText mEtNumber;
	private TextView mTvFindPwd;
	private TextView mTvProtocol;

	public static void startActivity(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, RegisterActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		// Registered here and released in onDestroy.
		RegisterReceiver(this);
		initActionBar("注册");
		initView();
	}

	@Override
	protected void onDestroy() {
		UnRegisterReceiver();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		mCbRead = (CheckBox) findViewById(R.id.mCbRead);
		mTvFindPwd = (TextView) findViewById(R.id.mTvFindPwd);
		mTvProtocol = (TextView) findViewById(R.id.mTvProtocol);
		// Sets the underline flag on the paint so the terms text looks like a link.
		mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mTvProtocol.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.portal.example/site/index.php?c=news&a=shownews&id=1");  
				// Opens the terms page in whichever app handles ACTION_VIEW for a web address.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));				
			}
		});
		mEtNumber = (EditText) findViewById(R.id.mEtNumber);
		mEtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String num = s.toString();
				// An 11-character number that isMobile rejects leaves the button as it was; only
				// other lengths reset it to the white background.
				if (s.length() == 11) {
					if (StringUtil.isMobile(num)) {
						mTvFindPwd.setBackgroundResource(R.drawable.btn_common_green_selector);
						mTvFindPwd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The checkbox is read at click time, not when the listener is
								// attached, so ticking it afterwards still lets the request
								// through.
								if (mCbRead.isChecked()) {
									getAuthCode();
								}else {
									ToastUtils.showMessage(mContext, "请勾选使用协议");
								}
							}
						});
					}
				} else {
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
	}
	
	private void getAuthCode(){
		showProgreessDialog("获取验证码中");
		// Captured as final so the success callback forwards the number that was sent, even if the
		// field is edited while the request runs.
		final String num=mEtNumber.getText().toString();
		GetAuthCodeTask task = new GetAuthCodeTask(num);
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				String code = (String) response;
				// No find extra is added, so the next screen reads find as false and takes its
				// registration branch after a correct code.
				TestPhoneNumberActivity.startActivity(mContext, num, code);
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

}
