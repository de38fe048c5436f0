/*
 * Menu of eight actions for the patient picked in ChooseMemberActivity. initView finds each tile
 * and sends all their clicks to the one onClick, which switches on the tapped view's id and starts
 * the matching screen. The four recipe screens are started with true. The chat screen gets the
 * patient name and id that ChooseMemberActivity stored through ConfigManager, so those values come
 * from the most recent pick.
 */
package com.weldavex.dr.ui.manager_member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldavex.ConfigManager;
import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.fast_recipe.ChineseMedicineChannelActivity;
import com.weldavex.dr.ui.fast_recipe.FoodManagerActivity;
import com.weldavex.dr.ui.fast_recipe.HealthWordActivity;
import com.weldavex.dr.ui.fast_recipe.SportsRecipeActivity;
import com.weldavex.dr.ui.health_check.HealthCheckListActivity;
import com.weldavex.dr.ui.healthsurvey.HealthSurveyActivity;
import com.weldavex.dr.ui.message.MessageDetailActivity;
import com.weldavex.dr.view.CustomView;

/**
 * 选择项目
 * 
 */
public class ChooseProjectActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	
	/**
	 * Tiles 1 to 8, whose ids onClick switches on.
	 */
	private CustomView mCustomView1;
	private CustomView mCustomView2;
	private CustomView mCustomView3;
	private CustomView mCustomView4;
	private CustomView mCustomView5;
	private CustomView mCustomView6;
	private CustomView mCustomView7;
	private CustomView mCustomView8;

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ChooseProjectActivity.class);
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
		setContentView(R.layout.activity_choose_project);
		initActionBar("选择项目");
		initView();
	}

	@Override
	protected void initView() {
		mCustomView1 = (CustomView) findViewById(R.id.mCustomView1);
		mCustomView2 = (CustomView) findViewById(R.id.mCustomView2);
		mCustomView3 = (CustomView) findViewById(R.id.mCustomView3);
		mCustomView4 = (CustomView) findViewById(R.id.mCustomView4);
		mCustomView5 = (CustomView) findViewById(R.id.mCustomView5);
		mCustomView6 = (CustomView) findViewById(R.id.mCustomView6);
		mCustomView7 = (CustomView) findViewById(R.id.mCustomView7);
		mCustomView8 = (CustomView) findViewById(R.id.mCustomView8);
		
		// Registering this activity as the listener routes every tile's click through onClick
		// below.
		mCustomView1.setOnClickListener(this);
		mCustomView2.setOnClickListener(this);
		mCustomView3.setOnClickListener(this);
		mCustomView4.setOnClickListener(this);
		mCustomView5.setOnClickListener(this);
		mCustomView6.setOnClickListener(this);
		mCustomView7.setOnClickListener(this);
		mCustomView8.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cases are matched by id, so their order does not have to follow the tile numbering; tile
		// 4 is checked before tile 2.
		switch (v.getId()) {
		case R.id.mCustomView1://今日运动开药
			SportsRecipeActivity.startActivity(mContext, true);
			break;
		case R.id.mCustomView4://今日养生开药
			HealthWordActivity.startActivity(mContext, true);
			break;
		case R.id.mCustomView2://今日饮食开药
			FoodManagerActivity.startActivity(mContext, true);
			break;
		case R.id.mCustomView3://今日中药开药
			ChineseMedicineChannelActivity.startActivity(mContext, true);
			break;
		case R.id.mCustomView5://健康打分
			HealthMarkActivity.startActivity(mContext);
			break;
		case R.id.mCustomView6://检查报告
			HealthCheckListActivity.startActivity(mContext);
			break;
		case R.id.mCustomView7://健康调查
			HealthSurveyActivity.startActivity(mContext);
			break;
		case R.id.mCustomView8://聊天页面
			// Both values are read through ConfigManager when the tile is clicked, so they reflect
			// the last patient saved in ChooseMemberActivity.
			String patientName = ConfigManager.getPatientName(mContext);
			String patientID = ConfigManager.getPatientId(mContext);
			MessageDetailActivity.startActivity(mContext, patientName, patientID);
			break;
		// Clicks from any other view do nothing.
		default:
			break;
		}

	}

}
