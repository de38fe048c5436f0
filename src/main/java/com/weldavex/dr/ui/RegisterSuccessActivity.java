/*
 * Final registration screen: shows the phone number passed in under the "phone" extra and offers
 * one button that opens MainActivity and closes this screen.
 */
package com.weldavex.dr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.weldavex.dr.MainActivity;
import com.weldavex.dr.R;

/***
 * 注册成功后的界面
 * 
 */
public class RegisterSuccessActivity extends BaseActivity {
	private static final String TAG = RegisterSuccessActivity.class
			.getSimpleName();
	private Context mContext;
	private TextView mTitle;
	private TextView mTvGoin;
	private String phone;

	public static void startActivity(Context mContext, String phone) {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.setClass(mContext, RegisterSuccessActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		mContext = this;
		// A missing extra yields null, which the title concatenation then shows as the text
		// "null".
		phone = getIntent().getStringExtra("phone");
		initActionBar("注册成功");
		initView();
	}

	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText("您已绑定手机号" + phone);
		mTvGoin = (TextView) findViewById(R.id.mTvGoin);
		mTvGoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.startActivity(mContext);
				// Finishing here keeps this screen from staying in the back stack behind
				// MainActivity.
				finish();
			}
		});
	}
}
