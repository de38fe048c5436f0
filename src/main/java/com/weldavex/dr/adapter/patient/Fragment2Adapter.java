/*
 * Lists HealthFoodCategory names, one TextView per row from item_fragment2_food; the list only
 * ever grows, through addDatas.
 */
package com.weldavex.dr.adapter.patient;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.HealthFoodCategory;

import java.util.ArrayList;
import java.util.List;

public class Fragment2Adapter extends BaseAdapter {

	private Activity mActivity;
	private List<HealthFoodCategory> list = new ArrayList<HealthFoodCategory>();

	public Fragment2Adapter(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_fragment2_food, null);
		}
		// No holder is kept, so the text view is looked up on every bind.
		TextView mTvItemFoodTv = (TextView) convertView.findViewById(R.id.mTvItemFoodTv);
		mTvItemFoodTv.setText(list.get(position).getName());
		// Resource id 0 removes any background, so every row, recycled or new, is drawn without
		// one.
		mTvItemFoodTv.setBackgroundResource(0);
		return convertView;
	}

	/**
	 * Appends rather than replaces and refreshes afterwards; null is ignored, and passing the same
	 * rows twice lists them twice.
	 */
	public void addDatas(List<HealthFoodCategory> rows) {
		if (rows != null) {
			list.addAll(rows);
			notifyDataSetChanged();
		}
	}
}
