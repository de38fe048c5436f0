/*
 * Shows a screen of eight tappable views and opens a separate activity for each one. onCreate
 * inflates the layout, sets the action bar title and calls initView, which looks up the eight
 * views and registers this activity as their shared click listener. onClick then maps the tapped
 * view's id to the activity it launches. The view fields hold nothing until initView has run.
 */
package com.weldavex.dr.ui.health_check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.healthcheck.BMIActivity;
import com.weldavex.dr.ui.healthcheck.TiWActivity;
import com.weldavex.dr.ui.healthcheck.XNSActivity;
import com.weldavex.dr.ui.healthcheck.XTActivity;
import com.weldavex.dr.ui.healthcheck.XYActivity;
import com.weldavex.dr.ui.healthcheck.XYangActivity;
import com.weldavex.dr.ui.healthcheck.XZActivity;
import com.weldavex.dr.ui.healthcheck.YWActivity;

/**
 * 健康检测列表
 * 
 */
public class HealthCheckListActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext;
	private View mCustomView1;
	private View mCustomView2;
	private View mCustomView3;
	private View mCustomView4;
	private View mCustomView5;
	private View mCustomView6;
	private View mCustomView7;
	private View mCustomView8;

	/**
	 * Builds an explicit intent with no extras, so the screen needs nothing from its caller.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HealthCheckListActivity.class);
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
		// The layout must be set before initView, because findViewById searches the content view
		// and returns null until there is one.
		setContentView(R.layout.activity_health_check_list);
		initActionBar("健康检测");
		initView();
	}

	@Override
	protected void initView() {
		mCustomView1 = findViewById(R.id.mCustomView1);
		mCustomView2 = findViewById(R.id.mCustomView2);
		mCustomView3 = findViewById(R.id.mCustomView3);
		mCustomView4 = findViewById(R.id.mCustomView4);
		mCustomView5 = findViewById(R.id.mCustomView5);
		mCustomView6 = findViewById(R.id.mCustomView6);
		mCustomView7 = findViewById(R.id.mCustomView7);
		mCustomView8 = findViewById(R.id.mCustomView8);
		
		// One listener instance serves all eight views, and onClick tells them apart by id.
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
		// The cases are not in view-number order: view 2 opens XYangActivity and view 4 opens
		// XTActivity. When remapping a tile, go by the id and not by its position in the switch.
		// Ids with no case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.mCustomView1:
			XYActivity.startActivity(mContext);
			break;
		case R.id.mCustomView4:
			XTActivity.startActivity(mContext);
			break;
		case R.id.mCustomView2:
			XYangActivity.startActivity(mContext);
			break;
		case R.id.mCustomView3:
			XZActivity.startActivity(mContext);
			break;
		case R.id.mCustomView5:
			XNSActivity.startActivity(mContext);
			break;
		case R.id.mCustomView6:
			BMIActivity.startActivity(mContext);
			break;
		case R.id.mCustomView7:
			YWActivity.startActivity(mContext);
			break;
		case R.id.mCustomView8:
			TiWActivity.startActivity(mContext);
			break;

		default:
			break;
		}
	}
}
