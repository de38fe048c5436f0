// Stand-in for MPAndroidChart 2.x's LineChart: draws each data set as a line over the x labels; a touch highlights the nearest x index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

	private static final int GRID_LINES = 4;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private LineData mData;
	private int mHighlight = -1;
	private float mLeft;
	private float mSpacing;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		mData = data;
		mHighlight = -1;
		invalidate();
	}

	private int count() {
		int n = mData == null || mData.getXVals() == null ? 0 : mData.getXVals().size();
		if (mData != null && mData.getDataSets() != null) {
			for (LineDataSet set : mData.getDataSets()) {
				for (Entry e : set.getYVals()) {
					n = Math.max(n, e.getXIndex() + 1);
				}
			}
		}
		return n;
	}

	/**
	 * A touch only moves the highlight to the nearest x index. The library's chart also drags and
	 * pinch-zooms by default, which this stub does not.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = count();
		if (n == 0) {
			return false;
		}
		int i = mSpacing > 0 ? Math.round((event.getX() - mLeft) / mSpacing) : 0;
		mHighlight = Math.max(0, Math.min(n - 1, i));
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		// With no data, nothing is drawn here, whereas the library draws its no-data text.
		if (n == 0) {
			return;
		}
		List<String> xVals = mData.getXVals();
		List<LineDataSet> sets = mData.getDataSets();
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : sets) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (min > max) {
			return;
		}
		float pad = max - min < 1e-6f ? 1f : (max - min) * 0.1f;
		min -= pad;
		max += pad;
		float d = Utils.convertDpToPixel(1f);
		mPaint.setTextSize(11 * d);
		float line = mPaint.getFontSpacing();
		float yLabelW = 0, xLabelW = 0;
		for (int g = 0; g <= GRID_LINES; g++) {
			yLabelW = Math.max(yLabelW, mPaint.measureText(format(min + (max - min) * g / GRID_LINES)));
		}
		if (xVals != null) {
			for (String x : xVals) {
				xLabelW = Math.max(xLabelW, mPaint.measureText(String.valueOf(x)));
			}
		}
		float left = Math.max(yLabelW + 8 * d, xLabelW / 2 + 2 * d);
		float right = getWidth() - Math.max(xLabelW / 2 + 2 * d, 8 * d);
		float top = 2 * line;
		float bottom = getHeight() - line * 1.6f;
		mLeft = n > 1 ? left : (left + right) / 2;
		mSpacing = n > 1 ? (right - left) / (n - 1) : 0;

		float legendX = left;
		mPaint.setStyle(Paint.Style.FILL);
		for (LineDataSet set : sets) {
			mPaint.setColor(set.getColor());
			canvas.drawRect(legendX, line * 0.5f, legendX + line * 0.7f, line * 1.2f, mPaint);
			mPaint.setColor(Color.DKGRAY);
			String label = set.getLabel() == null ? "" : set.getLabel();
			canvas.drawText(label, legendX + line, line * 1.2f, mPaint);
			legendX += line * 2 + mPaint.measureText(label);
		}

		mPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setStrokeWidth(d);
		for (int g = 0; g <= GRID_LINES; g++) {
			float v = min + (max - min) * g / GRID_LINES;
			float y = y(v, min, max, top, bottom);
			mPaint.setColor(Color.LTGRAY);
			canvas.drawLine(left, y, right, y, mPaint);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(format(v), left - 4 * d, y + line / 3, mPaint);
		}
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (xVals != null) {
			int every = mSpacing > 0 ? (int) Math.ceil((xLabelW + 6 * d) / mSpacing) : 1;
			for (int i = 0; i < xVals.size(); i += every) {
				canvas.drawText(String.valueOf(xVals.get(i)), mLeft + i * mSpacing, bottom + line * 1.3f, mPaint);
			}
		}
		mPaint.setTextAlign(Paint.Align.LEFT);

		for (LineDataSet set : sets) {
			mPath.reset();
			List<Entry> entries = set.getYVals();
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float x = mLeft + e.getXIndex() * mSpacing, y = y(e.getVal(), min, max, top, bottom);
				if (i == 0) {
					mPath.moveTo(x, y);
				} else {
					mPath.lineTo(x, y);
				}
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(set.getLineWidth() * d);
			mPaint.setColor(set.getColor());
			canvas.drawPath(mPath, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getCircleColor());
			for (Entry e : entries) {
				float x = mLeft + e.getXIndex() * mSpacing, y = y(e.getVal(), min, max, top, bottom);
				if (set.getCircleSize() > 0) {
					canvas.drawCircle(x, y, set.getCircleSize() * d, mPaint);
				}
				if (e.getXIndex() == mHighlight) {
					mPaint.setColor(set.getHighLightColor());
					mPaint.setStrokeWidth(d);
					canvas.drawLine(x, top, x, bottom, mPaint);
					canvas.drawLine(left, y, right, y, mPaint);
					mPaint.setColor(set.getCircleColor());
				}
			}
		}
	}

	private static float y(float v, float min, float max, float top, float bottom) {
		return bottom - (v - min) / (max - min) * (bottom - top);
	}

	private static String format(float v) {
		return String.format(Locale.US, "%.1f", v);
	}
}
