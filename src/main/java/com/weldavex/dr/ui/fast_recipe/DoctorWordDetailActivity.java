/*
 * Shows a health-message text passed in by the caller and, when opened in edit mode, lets the
 * doctor change it and send it. startActivity packs the text and the edit flag into the Intent.
 * onCreate reads the flag before initView, so the field's enabled state and the confirm button
 * both follow it. Pressing confirm shows a progress dialog, and doPost then sends the text with
 * the values of getCurrentTime() and get30dayTime() from the base class, closing the screen on
 * success.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.SendWordTask;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;

/**
 * 医生寄语详情
 */
public class DoctorWordDetailActivity extends BaseActivity {
	private static final String TAG = DoctorWordDetailActivity.class
			.getSimpleName();
	private Context mContext;
	private EditText mTvDetail;
	/**
	 * Set from the "isEdit" extra in onCreate; a missing extra leaves the screen read-only.
	 */
	private boolean isEdit;//是否可编辑

	public static void startActivity(Context mContext, boolean isEdit,
			String text) {
		Intent mIntent = new Intent();
		mIntent.putExtra("content", text);
		mIntent.putExtra("isEdit", isEdit);
		mIntent.setClass(mContext, DoctorWordDetailActivity.class);
		mContext.startActivity(mIntent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_word_detail);
		mContext = this;
		initActionBar("健康寄语详情");
		// Must be read before initView, which uses this flag to enable or disable the text field.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initView();
		// Without edit mode no confirm button is added, so the text cannot be sent from this
		// screen.
		if (isEdit) {
			mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showProgreessDialog("发送中");
					doPost();
				}
			});
		}
	}
	
	private void doPost(){
		SendWordTask task = new SendWordTask(mContext,
				mTvDetail.getText().toString(),
				getCurrentTime(), get30dayTime());
		// The reply is handled as a plain string, and every callback branch hides the progress
		// dialog shown by the click handler.
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "发送成功");
				finish();
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, Constants.NETERROR);
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, response.toString());
			}
		});

	}

	@Override
	protected void initView() {
		String content = getIntent().getStringExtra("content");
		mTvDetail = (EditText) findViewById(R.id.mTvDetail);
		mTvDetail.setText(content);
		// Disabling keeps the passed text visible but blocks changes when the screen was opened
		// read-only.
		if (!isEdit) {
			mTvDetail.setEnabled(false);
		} else {
			mTvDetail.setEnabled(true);
		}
	}
}
