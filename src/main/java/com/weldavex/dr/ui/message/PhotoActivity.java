/*
 * Shows one image full size. startActivity packs the image URL into the "url" extra, and initView
 * hands it to the shared ImageLoader with the attachment display options.
 */
package com.weldavex.dr.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ImageLoaderOptions;

public class PhotoActivity extends BaseActivity {

	/**
	 * Takes any context and passes the URL through unchecked.
	 */
	public static void startActivity(Context context, String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(context, PhotoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initActionBar("查看图片");
		initView();
	}

	@Override
	protected void initView() {
		ImageView mIvPhoto = (ImageView) findViewById(R.id.mIvPhoto);
		// Loading is asynchronous, and the library requires ImageLoader to have been initialized
		// before this call.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), mIvPhoto, ImageLoaderOptions.ATTACH_OPTION);
	}
}
