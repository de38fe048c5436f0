/*
 * Menu screen of four CustomView tiles, each opening a recipe section. A tap calls
 * startActivityFromBaseRecipe with true on SportsRecipeActivity, FoodManagerActivity,
 * ChineseMedicineChannelActivity or HealthWordActivity. onCreate sets the layout, then the action
 * bar title, then the listeners, and this activity handles every tile's clicks in onClick.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.view.CustomView;

public class BaseRecipeList extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private CustomView mCustomView1;
	private CustomView mCustomViewFood;
	private CustomView mCustomViewChinesM, mCustomView4;

	/**
	 * Starts the menu without extras.
	 */
	public static void startActivity(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, BaseRecipeList.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_recipe);

		// Kept as the context each section's launcher is called with.
		mContext = this;

		initActionBar("选择项目");

		initView();
	}

	@Override
	protected void initView() {

		// Runs after setContentView, so the four ids are looked up in the activity_base_recipe
		// layout.
		mCustomView1 = (CustomView) findViewById(R.id.mCustomView1);
		mCustomViewFood = (CustomView) findViewById(R.id.mCustomViewFood);
		mCustomViewChinesM = (CustomView) findViewById(R.id.mCustomViewChinesM);
		mCustomView4 = (CustomView) findViewById(R.id.mCustomView4);

		mCustomView1.setOnClickListener(this);
		mCustomViewFood.setOnClickListener(this);
		mCustomViewChinesM.setOnClickListener(this);
		mCustomView4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; a click from any other view does nothing.
		switch (v.getId()) {

		// 运动管理
		case R.id.mCustomView1:

			SportsRecipeActivity.startActivityFromBaseRecipe(mContext, true);

			break;

		// 膳食管理
		case R.id.mCustomViewFood:

			Log.d("info", "膳食管理");
			FoodManagerActivity.startActivityFromBaseRecipe(mContext, true);

			break;

		// 中医经络
		case R.id.mCustomViewChinesM:

			Log.d("info", "中医经络");
			ChineseMedicineChannelActivity.startActivityFromBaseRecipe(mContext, true);

			break;

		// 医生嘱咐
		case R.id.mCustomView4:

			HealthWordActivity.startActivityFromBaseRecipe(mContext, true);

			break;

		default:
			break;
		}
	}
}
