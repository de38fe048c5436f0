/*
 * Lets the user type a suggestion for the examine item passed to startActivity, and submits it
 * with AddDoctorSuggestionTask. The extra is read in onCreate before initView, and each click
 * sends that value along with the typed text. A progress dialog covers the request and every
 * callback dismisses it. Only success finishes the screen, so after a network or data error the
 * typed text stays for another try.
 */
package com.weldavex.dr.ui.healthcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddDoctorSuggestionTask;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;

public class AddDoctorSuggestionActivity extends BaseActivity {
	private TextView mTvAdd;
	private String ExamineItem;
	private Context mContext;
	private EditText mEtContent;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public static void startActivity(Context context, String ExamineItem) {
		Intent intent = new Intent();
		// The key must match the one read in onCreate; BMIActivity passes "BMI" here.
		intent.putExtra("ExamineItem", ExamineItem);
		intent.setClass(context, AddDoctorSuggestionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_suggestion);
		mContext = this;
		initActionBar("医生建议");
		ExamineItem = getIntent().getStringExtra("ExamineItem");
		initView();
	}

	@Override
	protected void initView() {
		mTvAdd = (TextView) findViewById(R.id.mTvAdd);
		mEtContent = (EditText) findViewById(R.id.mEtContent);
		mTvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mEtContent.getText().toString();
				// The content is not trimmed, so text made only of spaces passes this check and is
				// sent.
				if (TextUtils.isEmpty(content)) {
					ToastUtils.showMessage(mContext, "内容不能为空");
				} else {
					showProgreessDialog("数据操作中");
					AddDoctorSuggestionTask task = new AddDoctorSuggestionTask(
							ExamineItem, content);
					task.setParserType(task.TYPE_STRING, null);
					task.doStringGet();
					task.setCallBack(new ICallBack() {
						@Override
						public <T> void onSuccess(T response, String descr) {
							dismissProgressDialog();
							// The toast shows the descr string given to onSuccess, and then the
							// screen closes.
							ToastUtils.showMessage(mContext, descr);
							finish();
						}

						@Override
						public void onNetError(VolleyError error) {
							dismissProgressDialog();
							ToastUtils.showMessage(mContext, "网络错误");
						}

						@Override
						public <T> void onDataError(T response) {
							// Only the dialog is closed here; no message is shown, and the screen
							// stays open.
							dismissProgressDialog();
						}
					});
				}
			}
		});
	}
}
