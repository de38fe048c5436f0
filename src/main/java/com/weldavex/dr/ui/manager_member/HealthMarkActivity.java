/*
 * Lets the user enter a score for the current patient and send it to the server. The header names
 * the patient stored by ChooseMemberActivity. The submit button checks that the field is not
 * empty, shows a progress dialog and sends an AddScore request. Its callbacks close the dialog and
 * then either finish the screen or show a message.
 */
package com.weldavex.dr.ui.manager_member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.ConfigManager;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddScore;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;

/**
 * 健康打分
 *
 */
public class HealthMarkActivity extends BaseActivity {
	private Context mContext;
	
	private TextView mTvName;
	private EditText mEtScore;
	private TextView mTvAddScore;
	
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HealthMarkActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_mark);
		mContext = this;
		initActionBar("健康打分");
		initView();
	}

	@Override
	protected void initView() {
		mTvName = (TextView) findViewById(R.id.mTvName);
		// The name comes from ConfigManager, so it shows whichever patient was last chosen.
		mTvName.setText("请给会员"+ConfigManager.getPatientName(mContext)+"打分");
		
		mEtScore = (EditText) findViewById(R.id.mEtScore);
		mTvAddScore = (TextView) findViewById(R.id.mTvAddScore);
		mTvAddScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String score = mEtScore.getText().toString();//得分
				// Only an empty field is rejected here; any other text is passed unchanged to
				// AddScore.
				if(TextUtils.isEmpty(score)){
					ToastUtils.showMessage(mContext, "分数不能为空");
				}else{
					showProgreessDialog("数据操作中");
					AddScore addScore = new AddScore(score);
					// The reply is parsed as plain text, with no model class.
					addScore.setParserType(addScore.TYPE_STRING, null);
					addScore.doStringGet();
					addScore.setCallBack(new ICallBack() {
						@Override
						public <T> void onSuccess(T response, String descr) {
							dismissProgressDialog();
							// The server's description is shown, and the screen closes back to the
							// previous one.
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
							dismissProgressDialog();
							// Failure messages are fixed text; the server's response is not shown.
							ToastUtils.showMessage(mContext, "操作失败");
						}
					});
				}
				
			}
		});
	}
}
