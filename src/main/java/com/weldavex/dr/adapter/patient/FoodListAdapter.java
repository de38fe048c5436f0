/*
 * Shows Food rows with a cover image, a name and a labelled reliang value. The adapter owns its
 * list, which grows through addDatas and empties through clearDatas; both refresh the view, so
 * paged loads can append one batch after another.
 */
package com.weldavex.dr.adapter.patient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavex.dr.R;
import com.weldavex.dr.modle.Food;
import com.weldavex.dr.util.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

public class FoodListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Food> list = new ArrayList<Food>();

	public FoodListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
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
		Food food = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the holder caches the three child views in the tag for
			// reuse.
			convertView = mInflater.inflate(R.layout.item_food_list, null, false);
			holder = new ViewHolder();
			holder.mIvCover = (ImageView) convertView.findViewById(R.id.mIvCover);
			holder.mTvName = (TextView) convertView.findViewById(R.id.mTvName);
			holder.mTvReliang = (TextView) convertView.findViewById(R.id.mTvReliang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(food.getCover(), holder.mIvCover, ImageLoaderOptions.ATTACH_OPTION);
		holder.mTvName.setText(food.getName());
		// String concatenation turns a null reliang into the text null after the label.
		holder.mTvReliang.setText("热量：" + food.getReliang());
		return convertView;
	}

	/**
	 * Copies the elements of rows into the adapter's own list, so later changes to rows do not
	 * show; null is ignored. Example: two batches of 10 give a count of 20.
	 */
	public void addDatas(List<Food> rows) {
		if (rows != null) {
			list.addAll(rows);
			notifyDataSetChanged();
		}
	}

	public void clearDatas() {
		list.clear();
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView mIvCover;
		TextView mTvName;
		TextView mTvReliang;
	}
}
