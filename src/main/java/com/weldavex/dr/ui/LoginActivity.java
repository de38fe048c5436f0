/*
 * Serves as the entry screen with the action bar hidden. It offers login and register buttons that
 * open LoginNextActivity or RegisterActivity. Whenever it resumes with a stored last-login
 * password, it logs in again in the background with the stored name and password. On success it
 * saves the user, opens MainActivity and finishes itself.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG= LoginActivity.class.getSimpleName();

	private Context mContext;
	private TextView mTvLogin,mTvRegister;
	private String lastLoginName,lastLoginPwd;

	public static void startActivity(Context cxt){
		Intent intent = new Intent();
		intent.setClass(cxt, LoginActivity.class);
		cxt.startActivity(intent);
	}
	
	@Override
	protected boolean isHideActionbar() {
		return true;
	}
	
	/**
	 * onCreate has already set mContext, so the LoginHelper lookups here have a context.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		lastLoginName = LoginHelper.getInstance(mContext).getLastLoginName();
		lastLoginPwd = LoginHelper.getInstance(mContext).getLastLoginPwd();
		// Auto-login depends only on a non-empty stored password; the stored name is sent as it
		// is, even if empty.
		if(!TextUtils.isEmpty(lastLoginPwd)){
			doLogin();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		// Registering lets another screen's finish broadcast close this one, e.g. after a login
		// completed elsewhere.
		RegisterReceiver(this);
		initView();
	}
	@Override
	protected void onDestroy() {
		UnRegisterReceiver();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		mTvRegister= (TextView)findViewById(R.id.mTvRegister);
		mTvLogin =  (TextView)findViewById(R.id.mTvLogin);
		mTvLogin.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.mTvLogin:
				LoginNextActivity.startActivity(mContext);
				break;
			case R.id.mTvRegister:
				RegisterActivity.startActivity(mContext);
				break;
		}
	}
	

	/**---------------------------------------------------------------------
	 *登录，检查本地账号
	 ---------------------------------------------------------------------*/
	private void doLogin(){
		// An empty hint shows a bare spinner while the saved credentials are checked.
		showProgreessDialog("");
		LoginTask loginTask = new LoginTask(lastLoginName,lastLoginPwd);
		loginTask.setParserType(loginTask.TYPE_OBJ, UserInfo.class);
		loginTask.doStringPost();
		loginTask.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				UserInfo userInfo = (UserInfo)response;
				if(userInfo!=null){
					// The name the user logged in with is stored on the bean before it is saved,
					// since the server response is not relied on for it.
					userInfo.setUserAccountName(lastLoginName);// 保持用户登陆时的名字
					Logger.d(TAG, "userInfo:"+userInfo.toString());
					Constants.saveUserBean(userInfo);
					MainActivity.startActivity(mContext);
					// Finishing removes the login screen so that back from MainActivity does not
					// return to it; a null response leaves the user here.
					LoginActivity.this.finish();
				}
			}
			
			@Override
			public void onNetError(VolleyError volleyError) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T statusDesc) {
				// Server-side refusals, such as a changed password, are shown as a toast and leave
				// the user on this screen to log in manually.
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, statusDesc.toString());
			}

		});
	}


}
