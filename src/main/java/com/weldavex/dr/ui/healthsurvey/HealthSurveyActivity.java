/*
 * Hosts the survey list fragment under two tabs and lets the first tab fetch a questionnaire
 * address to open in HealthQuestionnaire. initView adds HealthSurveyFragment to mFramelayout and
 * marks the first tab. onClick re-marks the tapped tab; the first tab shows a progress dialog and
 * starts QueryHealthSurveyReport, whose result comes back to handler on the UI thread. handler
 * closes the dialog. On success it passes the returned string to HealthQuestionnaire as the url;
 * on an error result it shows a toast.
 */
package com.weldavex.dr.ui.healthsurvey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthControllerTask;
import com.weldavex.dr.ui.BaseFragmentActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

/**
 * Hosts HealthSurveyFragment in mFramelayout below two tab views, mTvNum1 and mTvNum2.
 */
public class HealthSurveyActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = HealthSurveyActivity.class.getSimpleName();
	private Context mContext;
	private CommonActionBar mActionBar;
	private TextView mTvNum1, mTvNum2;
	/**
	 * Set in initView and reused by onClick to show the fragment again.
	 */
	private FragmentManager manager;
	private FragmentTransaction beginTransaction;
	private HealthSurveyFragment mHealthSurveyFragment;
	public static void startActivity(Context context){
		Intent intent = new Intent();
		intent.setClass(context, HealthSurveyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_evaluation);
		initActionBar();
		initView();
	}
	private void initView() {
		manager = getSupportFragmentManager();
		mTvNum1 = (TextView) findViewById(R.id.mTvNum1);
		mTvNum1.setOnClickListener(this);
		mTvNum2 = (TextView) findViewById(R.id.mTvNum2);
		mTvNum2.setOnClickListener(this);

		// Fragment初始化
		mTvNum1.setBackgroundResource(R.drawable.ic_personal_tabwidget);
		// Only one fragment instance is created. It is kept in mHealthSurveyFragment so the second
		// tab shows that same instance instead of adding a new one.
		mHealthSurveyFragment = new HealthSurveyFragment();
		beginTransaction = manager.beginTransaction();
		beginTransaction.add(R.id.mFramelayout, mHealthSurveyFragment).show(mHealthSurveyFragment).commit();
	}
	private void initActionBar() {
		Logger.i(TAG, "initActionBar");
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("健康评估");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HealthSurveyActivity.this.finish();
			}
			
		});
		mSupportActionBar.setCustomView(mActionBar);
		
	}
	/**
	 * 健康调查 asks for the member's questionnaire page, which the handler opens; 调查记录 shows
	 * the records. The tapped tab is the one marked.
	 */
	@Override
	public void onClick(View v) {
		// A tab gets the marked background only when it is the clicked view, so exactly one tab is
		// marked after a click on either tab.
		mTvNum1.setBackgroundResource(v == mTvNum1 ? R.drawable.ic_personal_tabwidget : R.drawable.ic_personal_tabwidget_nor);
		mTvNum2.setBackgroundResource(v == mTvNum2 ? R.drawable.ic_personal_tabwidget : R.drawable.ic_personal_tabwidget_nor);
		switch (v.getId()) {
		case R.id.mTvNum1:
			showProgreessDialog("数据加载中");
			// Long.parseLong needs the patient id to be a decimal long; a non-numeric id throws
			// NumberFormatException here, after the dialog is already shown.
			HealthControllerTask.getInstance().QueryHealthSurveyReport(Long.parseLong(Constants.getPatientId()), handler);
			break;
		case R.id.mTvNum2:
			manager.beginTransaction().show(mHealthSurveyFragment).commit();
			break;
		default:
			break;
		}
	}

	/**
	 * A Handler built without a looper argument binds to the thread that creates the activity, so
	 * handleMessage runs on the UI thread and can show toasts and start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SURVEY:
				// Only SURVEY results are handled here; the fixed 36 selects the url branch in
				// doMsgEvent.
				doMsgEvent(msg, 36);
				break;
			default:
				break;
			}
		}

		// msg.arg1 为请求结果类型
		private void doMsgEvent(Message msg, int reqType) {
			// The dialog closes for every result, success or error, before the code branches on
			// arg1.
			HealthSurveyActivity.this.dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				Logger.i(TAG, "success msg:" + msg.obj);
				if(reqType==36){
					// On HTTP_OK, obj is cast to String; a different type here would throw
					// ClassCastException.
					String url = (String) msg.obj;
					HealthQuestionnaire.startActivity(mContext, url);
				}
				break;
			case Constants.DATA_ERROR:
				String errorMsg = (String) msg.obj;
				// A null or empty error message shows no toast.
				if (!TextUtils.isEmpty(errorMsg)) {
					ToastUtils.showMessage(mContext, errorMsg);
				}
				break;
			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(mContext, "网络出现错误，请重试");
				break;
			// Parse errors show the same message as network errors; only the logged text differs.
			case Constants.HTTP_PARSE_ERROR:
				Logger.e(TAG, "HTTP_PARSE_ERROR");
				ToastUtils.showMessage(mContext, "网络出现错误，请重试");
				break;
			default:
				break;
			}
		}
	};
}
