/*
 * Menu of five record screens for the chosen patient. ChooseMemberActivity opens it when launched
 * with its choose flag set. Each tile uses this activity as its click listener, and onClick maps
 * the tapped id to the screen to start. None of the started screens gets extras from here;
 * PatientInfoActivity, for one, reads the patient id that ChooseMemberActivity saved in Constants.
 */
package com.weldavex.dr.ui.manager_member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.health_prescription.HealthPrescriptionActivity;
import com.weldavex.dr.ui.healthdocument.HealthDocumentActivity;
import com.weldavex.dr.ui.healthdocument.MyDiaryListActivity;
import com.weldavex.dr.ui.healthsurvey.HealthSurveyActivity;

/**
 * 会员资料列表
 *
 */
public class MemberInfoListActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Held as plain View, since only click handling is needed.
	 */
	private View mCustomView1;
	private View mCustomView2;
	private View mCustomView3;
	private View mCustomView4;
	private View mCustomView5;

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MemberInfoListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list);
		mContext = this;
		initActionBar("会员资料");
		initView();
	}

	@Override
	protected void initView() {
		mCustomView1 = findViewById(R.id.mCustomView1);
		mCustomView2 = findViewById(R.id.mCustomView2);
		mCustomView3 = findViewById(R.id.mCustomView3);
		mCustomView4 = findViewById(R.id.mCustomView4);
		mCustomView5 = findViewById(R.id.mCustomView5);

		// Clicks are routed through onClick below.
		mCustomView1.setOnClickListener(this);
		mCustomView2.setOnClickListener(this);
		mCustomView3.setOnClickListener(this);
		mCustomView4.setOnClickListener(this);
		mCustomView5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Matching is by id, so the case order does not have to follow the tile numbering.
		switch (v.getId()) {
		case R.id.mCustomView1:// 基本资料
			PatientInfoActivity.startActivity(mContext);
			break;
		case R.id.mCustomView4:// 健康日志
			MyDiaryListActivity.startActivity(mContext);
			break;
		case R.id.mCustomView2:// 处方
			HealthPrescriptionActivity.startActivity(mContext);
			break;
		case R.id.mCustomView3:// 健康文档
			HealthDocumentActivity.startActivity(mContext);
			break;
		// The same survey screen that the project menu opens, started without extras.
		case R.id.mCustomView5:// 健康调查
			// 进入调查列表
			HealthSurveyActivity.startActivity(mContext);
			break;
		default:
			break;
		}

	}

}
