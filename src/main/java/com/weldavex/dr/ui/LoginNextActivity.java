/*
 * Signs in a returning user with a phone number and password, prefilling both fields from the
 * credentials LoginHelper saved after the last successful login. The login button checks the input
 * first, then doLogin posts a LoginTask whose response is parsed into a UserInfo. On success the
 * user is stored through Constants.saveUserBean, the entered credentials go back into LoginHelper
 * for the next visit, and MainActivity replaces this screen.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.MainActivity;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.LoginTask;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.LoginHelper;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

/***
 * 第二次登陆界面
 * 
 */
public class LoginNextActivity extends BaseActivity {
	private static final String TAG = LoginNextActivity.class.getSimpleName();
	private Context mContext;
	private CommonActionBar mcActionBar;
	/**
	 * Read once in initView; the saved password is only put into its field when a saved name
	 * exists.
	 */
	private String lastLoginName, lastLoginPwd;


	private EditText mEtNumber;
	private EditText mEtPwd;
	private TextView mTvLogin;
	private TextView mTvForgetPwd;

	public static void startActivity(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginNextActivity.class);
		mContext.startActivity(intent);
	}

	
	@Override
	protected void initView() {
		mEtNumber = (EditText) findViewById(R.id.mEtNumber);
		mEtPwd = (EditText) findViewById(R.id.mEtPwd);
		mTvLogin = (TextView) findViewById(R.id.mTvLogin);
		mTvForgetPwd = (TextView) findViewById(R.id.mTvForgetPwd);
		mTvForgetPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindPwdActivity.startActivity(mContext);
			}
		});
		mTvLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the character count is checked, so any 11 characters pass here; 10 or 12
				// characters stop with a toast before any request is made.
				if (mEtNumber.getText().toString().length()!=11) {
					ToastUtils.showMessage(mContext, "请输入11位手机号");
					return;
				}
				
				if (mEtPwd.getText().toString().length()==0) {
					ToastUtils.showMessage(mContext, "请输入密码");
					return;
				}
				doLogin();
			}
		});
		lastLoginName = LoginHelper.getInstance(mContext)
				.getLastLoginName();
		lastLoginPwd = LoginHelper.getInstance(mContext)
				.getLastLoginPwd();
		// An empty or null saved name means there was no earlier login, so both fields stay blank.
		if (!TextUtils.isEmpty(lastLoginName)) {
			mEtNumber.setText(lastLoginName);
			mEtPwd.setText(lastLoginPwd);
		}
	}

	/**
	 * The progress dialog opened here is closed in each of the three callbacks, so every outcome
	 * removes it.
	 */
	private void doLogin() {
		showProgreessDialog("登陆中");
		LoginTask task = new LoginTask(mEtNumber.getText().toString(), mEtPwd
				.getText().toString());
		task.setParserType(task.TYPE_OBJ, UserInfo.class);
		task.doStringPost();
		task.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				UserInfo userInfo = (UserInfo) response;
				// A null parse result closes the dialog but leaves the user on this screen with no
				// message.
				if (userInfo != null) {
					// The account name comes from the field rather than the server reply, so it
					// matches the name LoginHelper stores just below.
					userInfo.setUserAccountName(mEtNumber.getText().toString());// 保持用户登陆时的名字
					Logger.d(TAG, "userInfo:" + userInfo.toString());
					Constants.saveUserBean(userInfo);
					LoginHelper.getInstance(mContext)
							.setLastLoginName(mEtNumber.getText().toString());
					LoginHelper.getInstance(mContext)
							.setLastLoginPwd(mEtPwd.getText().toString());
					MainActivity.startActivity(mContext);
					finish();
				}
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

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_next);
		// mContext must be set before initActionBar and initView, since both build views and
		// listeners with it.
		mContext = this;
		// Paired with UnRegisterReceiver in onDestroy, which runs before the base class teardown.
		RegisterReceiver(this);
		initActionBar();
		initView();
	}

	@Override
	protected void onDestroy() {
		UnRegisterReceiver();
		super.onDestroy();
	}

	/**
	 * Puts a custom view into the shared action bar; its back button closes only this screen.
	 */
	private void initActionBar() {
		mcActionBar = new CommonActionBar(mContext);
		mcActionBar.setActionBarTitle("登录");
		mcActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mcActionBar);
	}

}
