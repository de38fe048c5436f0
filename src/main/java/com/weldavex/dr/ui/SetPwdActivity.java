/*
 * Sets a new password for the phone number verified earlier, then signs in with it. The OK button
 * requires two non-empty, identical entries before doUpdatePwdTask sends UserInfoManager.phone
 * with the new password. On success it chains straight into doLogin, whose UserInfo result is
 * saved through Constants.saveUserBean before MainActivity replaces this screen.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.UserInfoManager;
import com.weldavex.dr.MainActivity;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.LoginTask;
import com.weldavex.dr.http.task.UpdatePwdTask;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

/***
 * 设置新密码
 * 
 */
public class SetPwdActivity extends BaseActivity {
	private static final String TAG = SetPwdActivity.class.getSimpleName();
	private Context mContext;

	private TextView mEtNewPwd;
	private TextView mEtAginPwd;
	private TextView mTvOk;

	public static void startActivity(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, SetPwdActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		mContext = this;
		initActionBar("修改密码");
		initView();
	}

	@Override
	protected void initView() {
		mEtNewPwd = (TextView) findViewById(R.id.mEtNewPwd);
		mEtAginPwd = (TextView) findViewById(R.id.mEtAginPwd);
		mTvOk = (TextView) findViewById(R.id.mTvOk);
		mTvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPwd = mEtNewPwd.getText().toString();
				String aginPwd = mEtAginPwd.getText().toString();
				// Both empty checks come first, so an empty pair gets the enter-password toast
				// rather than a mismatch; "abc" against "abd" gets the mismatch toast.
				if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(aginPwd)) {
					if (newPwd.equals(aginPwd)) {
						doUpdatePwdTask();
					} else {
						ToastUtils.showMessage(mContext, "两次密码不一致");
					}
				} else {
					ToastUtils.showMessage(mContext, "请输入密码");
				}
			}
		});
	}

	private void doUpdatePwdTask() {
		showProgreessDialog("密码修改中");
		// The number comes from the static UserInfoManager.phone, which ChechCode in
		// TestPhoneNumberActivity sets once the SMS code matches.
		UpdatePwdTask pwdTask = new UpdatePwdTask(UserInfoManager.phone,mEtNewPwd.getText().toString());
		pwdTask.setParserType(pwdTask.TYPE_STRING, null);
		pwdTask.doStringPost();
		pwdTask.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				// The progress dialog is not dismissed here; doLogin's callbacks close it, so one
				// dialog spans both requests.
				doLogin();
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
	
	/**
	 * Unlike the login screen, this does not set the account name or save credentials in
	 * LoginHelper; only the UserInfo bean is stored.
	 */
	private void doLogin() {
		LoginTask task = new LoginTask(UserInfoManager.phone,
				mEtNewPwd.getText().toString());
		task.setParserType(task.TYPE_OBJ, UserInfo.class);
		task.doStringPost();
		task.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				UserInfo userInfo = (UserInfo) response;
				// A null result closes the dialog and leaves the user on this screen with no
				// message.
				if (userInfo != null) {
					Logger.d(TAG, "userInfo:" + userInfo.toString());
					Constants.saveUserBean(userInfo);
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

}
