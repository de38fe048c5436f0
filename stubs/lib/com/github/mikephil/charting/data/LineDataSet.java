// Stand-in for MPAndroidChart 2.x's LineDataSet: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

	private final List<Entry> mYVals;
	private final String mLabel;
	private float mLineWidth = 1f;
	private float mCircleSize = 4f;
	private int mColor = Color.rgb(140, 234, 255);
	private int mCircleColor = mColor;
	private int mHighLightColor = Color.rgb(255, 187, 115);

	public LineDataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}
}
