/*
 * Shows the current patient's profile as read-only text. onCreate binds the ten text views first
 * and only then fetches, because the success callback writes straight into them. getData asks the
 * server for the record of the patient id that ChooseMemberActivity put in Constants, parses it
 * into PersonalData and copies each field into its view. Errors only close the dialog and show a
 * toast.
 */
package com.weldavex.dr.ui.manager_member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetUserIfnoTask;
import com.weldavex.dr.modle.PersonalData;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

/**
 * 会员资料
 *
 */
public class PatientInfoActivity extends BaseActivity {
	private static final String TAG = PatientInfoActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Named with Et but bound as TextView, so these fields only display values here.
	 */
	private TextView mEtUserName;
	private TextView mEtRealName;
	private TextView mEtUserBirthday;
	private TextView mEtUserSex;
	private TextView mEtUserWeight;
	private TextView mEtUserHeight;
	private TextView mEtUserStep;
	private TextView mEtUserStepGoal;
	private TextView mEtUserHealthGoal;
	private TextView mEtRemarks;
	
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PatientInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_info);
		mContext = this;
		initActionBar("个人资料");
		// Must come before getData; otherwise the callback would write into views that are not yet
		// bound.
		initView();
		getData();
	}
	
	private void getData() {
		showProgreessDialog("数据获取中");
		// The patient last tapped in the member list; this screen takes no extra of its own.
		String userid = Constants.getPatientId();
		GetUserIfnoTask task = new GetUserIfnoTask(userid);
		// TYPE_OBJ with PersonalData.class makes onSuccess receive a single PersonalData, which
		// the cast below relies on.
		task.setParserType(task.TYPE_OBJ, PersonalData.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				PersonalData data = (PersonalData) response;
				// A null result leaves every field blank, with no message.
				if(data!=null){
					Logger.d(TAG, "bean:"+data.toString());
					setData(data);
				}
			}

			private void setData(PersonalData data){
				mEtUserName.setText(data.getUserName());
				mEtRealName.setText(data.getTrueName());
				mEtUserSex.setText(data.getSex());
				mEtUserBirthday.setText(data.getBirth());
				// Appending an empty string turns each value into a String, so setText shows it as
				// text.
				mEtUserWeight.setText(data.getWeight()+"");
				mEtUserHeight.setText(data.getHeight()+"");
				mEtUserStep.setText(data.getStepLength()+"");
				mEtUserStepGoal.setText(data.getStepGoal()+"");
				mEtUserHealthGoal.setText(data.getHealthGoal());
				mEtRemarks.setText(data.getRemarks());
			}
			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, Constants.NETERROR);
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				// The response itself is shown as the message, through its toString.
				ToastUtils.showMessage(mContext, response.toString());
			}
		});
	}
	
	@Override
	protected void initView() {
		mEtUserName= (TextView) findViewById(R.id.mEtUserName);
		mEtRealName= (TextView) findViewById(R.id.mEtRealName);
		mEtUserSex= (TextView) findViewById(R.id.mEtUserSex);
		mEtUserBirthday= (TextView) findViewById(R.id.mEtUserBirthday);
		mEtUserWeight= (TextView) findViewById(R.id.mEtUserWeight);
		mEtUserHeight= (TextView) findViewById(R.id.mEtUserHeight);
		mEtUserStep= (TextView) findViewById(R.id.mEtUserStep);
		mEtUserStepGoal= (TextView) findViewById(R.id.mEtUserStepGoal);
		mEtUserHealthGoal= (TextView) findViewById(R.id.mEtUserHealthGoal);
		mEtRemarks= (TextView) findViewById(R.id.mEtRemarks);
	}
	
}
