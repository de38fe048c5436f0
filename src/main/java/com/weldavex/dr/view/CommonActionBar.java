/*
 * Custom action bar view with a left image button, a title, and a right-hand image button and text
 * button. The constructor inflates common_actionbar into this layout and caches the four child
 * views. The setters then change their content, and each right-side setter also makes its view
 * visible.
 */
package com.weldavex.dr.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavex.dr.R;

public class CommonActionBar extends RelativeLayout {
	private ImageView mIvActionBarLeft, mIvActionBarRight;
	private TextView mTvActionBarTitle, mTvActionBarRight;

	public CommonActionBar(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout's views as children, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.common_actionbar, this);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIvActionBarLeft = (ImageView) findViewById(R.id.mIvActionBarLeft);
		mTvActionBarTitle = (TextView) findViewById(R.id.mTvActionBarTitle);
		mIvActionBarRight = (ImageView) findViewById(R.id.mIvActionBarRight);
		mTvActionBarRight = (TextView) findViewById(R.id.mTvActionBarRight);
	}

	public void setActionBarTitle(String title) {
		mTvActionBarTitle.setText(title);
	}

	public void setLeftImgBtn(int resId, OnClickListener listener) {
		mIvActionBarLeft.setImageResource(resId);
		mIvActionBarLeft.setOnClickListener(listener);
	}

	public void setRightImageBtn(int resId, OnClickListener listener) {
		mIvActionBarRight.setImageResource(resId);
		mIvActionBarRight.setOnClickListener(listener);
		// Showing the button here means one hidden earlier reappears once it is set again.
		showRightImageBtn();
	}

	public void hideRightImageBtn() {
		mIvActionBarRight.setVisibility(View.GONE);
	}

	public void showRightImageBtn() {
		mIvActionBarRight.setVisibility(View.VISIBLE);
	}

	/**
	 * resId names a string resource, not literal text.
	 */
	public void setRightTxtView(int resId, OnClickListener listener) {
		mTvActionBarRight.setText(resId);
		mTvActionBarRight.setOnClickListener(listener);
		showRightTxtView();
	}

	public void hideRightTxtView() {
		mTvActionBarRight.setVisibility(View.GONE);
	}

	public void showRightTxtView() {
		mTvActionBarRight.setVisibility(View.VISIBLE);
	}
}
