/*
 * A ChartItem that draws one MPAndroidChart line chart row under a title and unit label, binding
 * the same LineData, title and unit every time a view is requested.
 */
package com.weldavex.dr.modle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.weldavex.dr.R;

public class LineChartItem extends ChartItem {

	/**
	 * Returned by getItemType, so an owning adapter can hand this row only convertViews inflated
	 * from list_item_linechart, which the tag cast relies on.
	 */
	private static final int TYPE_LINECHART = 0;
	private final LineData mData;
	private final String mTitle;
	private final String mUnit;

	public LineChartItem(LineData data, Context c, String title, String unit) {
		mData = data;
		mTitle = title;
		mUnit = unit;
	}

	@Override
	public int getItemType() {
		return TYPE_LINECHART;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.list_item_linechart, null);
			holder = new ViewHolder();
			holder.mTvChartTitle = (TextView) convertView.findViewById(R.id.mTvChartTitle);
			holder.mTvChartUnit = (TextView) convertView.findViewById(R.id.mTvChartUnit);
			holder.mLineChart = (LineChart) convertView.findViewById(R.id.mLineChart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvChartTitle.setText(mTitle);
		holder.mTvChartUnit.setText(mUnit);
		// The chart receives the same LineData object passed to the constructor; no copy is made
		// here.
		holder.mLineChart.setData(mData);
		return convertView;
	}

	private static class ViewHolder {
		TextView mTvChartTitle;
		TextView mTvChartUnit;
		LineChart mLineChart;
	}
}
