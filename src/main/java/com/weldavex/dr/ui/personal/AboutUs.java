/*
 * Shows the app's label and version name under an About title, both read from PackageManager for
 * this package.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;

public class AboutUs extends BaseActivity {

	/**
	 * Launches this screen from any context, with no extras.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AboutUs.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initActionBar("关于我们");
		initView();
	}

	@Override
	protected void initView() {
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.mTvAppName)).setText(pm.getApplicationLabel(getApplicationInfo()));
		// getPackageInfo declares NameNotFoundException; if it is thrown, the stack trace is
		// printed and the version text keeps its layout value.
		try {
			((TextView) findViewById(R.id.mTvVersion)).setText("版本号：" + pm.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
