/*
 * Starts password recovery from a phone number. A text watcher enables the "find" button only when
 * the trimmed input is exactly 11 characters and StringUtil.isMobile accepts it. Tapping it
 * requests an auth code and opens TestPhoneNumberActivity with the phone, the code and a "find"
 * flag. The screen joins the shared finish broadcast so the later steps can close it.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetAuthCodeTask;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

public class FindPwdActivity extends BaseActivity {
	
	private static final String TAG= FindPwdActivity.class.getSimpleName();

	private Context mContext;
	private CommonActionBar mcActionBar;
	private EditText mEtPhone;
	private TextView mTvFindPwd;
	
	public static void startActivity(Context cxt){
		Intent intent = new Intent();
		intent.setClass(cxt, FindPwdActivity.class);
		cxt.startActivity(intent);
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		mContext = this;
		// Sets mContext before initActionbar, which builds its CommonActionBar from mContext and
		// would otherwise receive null.
		RegisterReceiver(this);
		initActionbar();
		initView();
	}

	@Override
	protected void onDestroy() {
		UnRegisterReceiver();
		super.onDestroy();
	}
	

	@Override
	protected void initView() {
		mTvFindPwd = (TextView)findViewById(R.id.mTvFindPwd);
		mEtPhone= (EditText)findViewById(R.id.mEtPhone);
		mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String num = s.toString().trim();
				// Shorter or longer input, e.g. 10 digits, just resets the background to the
				// inactive look; an 11-character string that fails isMobile leaves the button as
				// it was.
				if(num.length()==11){
					if(StringUtil.isMobile(num)){ //手机号验证通过才允许点击
						Logger.d(TAG, "输入的手机号码："+num);
						mTvFindPwd.setBackgroundResource(R.drawable.btn_common_green_selector);
						// A fresh listener replaces any earlier one each time a valid number is
						// typed.
						mTvFindPwd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) { getAuthCode();}
						});
					}
				}else{
					mTvFindPwd.setBackgroundResource(R.drawable.btn_white_pressed);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	
	/**---------------------------------------------------------------------
	*设置默认标题栏
	---------------------------------------------------------------------*/
	@Override
	protected void initActionbar() {
		mcActionBar = new CommonActionBar(mContext);
		mcActionBar.setActionBarTitle("找回密码");
		mcActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mcActionBar);
	}
	
	private void getAuthCode() {
		showProgreessDialog("获取验证码中");
		// The number is read again at click time and is not trimmed, unlike the value checked in
		// the watcher.
		final String num = mEtPhone.getText().toString();
		GetAuthCodeTask task = new GetAuthCodeTask(num);
		// TYPE_STRING with no class makes the response a plain String, which is then cast below.
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				String code =(String)response;
				Intent intent=new Intent(mContext,TestPhoneNumberActivity.class);
				// "find" set to true tells TestPhoneNumberActivity this is password recovery; the
				// code returned by the server travels with the phone number.
				intent.putExtra("find",true);
				intent.putExtra("phone",num);
				intent.putExtra("code",code);
				startActivity(intent);
			}
			
			@Override
			public void onNetError(VolleyError volleyError) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}
			@Override
			public <T> void onDataError(T statusDesc) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, statusDesc.toString());
			}
		});
	}


}
