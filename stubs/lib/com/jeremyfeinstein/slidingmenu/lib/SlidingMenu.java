// Stand-in for jfeinstein10's SlidingMenu: holds the settings MainActivity's unused initSlidingMenu() gives it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	private int mBehindOffset;
	private float mFadeDegree;
	private int mTouchModeAbove;
	private int mShadowDrawableRes;
	private boolean mFadeEnabled;
	private float mBehindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawableRes = resId;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}
}
