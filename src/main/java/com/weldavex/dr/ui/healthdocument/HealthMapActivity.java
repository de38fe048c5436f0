/*
 * Shows the current longitude and latitude, read from MainActivity's static fields. When the
 * confirm button is tapped, it snapshots the map view to a PNG in the app cache. The file path
 * goes back to the caller as the "map" extra with RESULT_OK; if writing fails, the screen stays
 * open and no result is set.
 */
package com.weldavex.dr.ui.healthdocument;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldavex.dr.MainActivity;
import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HealthMapActivity extends BaseActivity {

	private static final String TAG = HealthMapActivity.class.getSimpleName();
	private View mLlMap;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initActionBar("我的位置");
		mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveMap();
			}
		});
		initView();
	}

	@Override
	protected void initView() {
		mLlMap = findViewById(R.id.mLlMap);
		((TextView) findViewById(R.id.mTvLocation)).setText("经度：" + MainActivity.Longitude + "\n纬度：" + MainActivity.Latitude);
	}

	private void saveMap() {
		// Uses the view's current laid-out size, so this must run after layout;
		// Bitmap.createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(mLlMap.getWidth(), mLlMap.getHeight(), Bitmap.Config.ARGB_8888);
		mLlMap.draw(new Canvas(bitmap));
		// A timestamped name keeps each snapshot a distinct file in the cache directory.
		File file = new File(getCacheDir(), "map_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Logger.e(TAG, e.toString());
			ToastUtils.showMessage(this, "位置图片保存失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra("map", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
