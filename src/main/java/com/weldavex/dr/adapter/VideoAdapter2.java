/*
 * Backs a list of videos. addDatas appends rows and clearDatas empties them, and each then calls
 * notifyDataSetChanged so the list view asks again for getCount and getView. getView inflates
 * item_video2 once per row view and keeps its child views in a ViewHolder stored as the view's
 * tag. When a view is reused, it only sets the cover image, name, 1-based order and duration
 * again.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.Video;
import com.weldavex.dr.ui.VideoListActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoAdapter2 extends BaseAdapter {

	/**
	 * Only addDatas and clearDatas change this list; addAll copies the caller's elements in, so
	 * the caller's list object is not kept.
	 */
	private List<Video> videoList = new ArrayList<Video>();
	private LayoutInflater mLayoutInflater;

	public VideoAdapter2(Context mContext) {
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever rows are cleared and added again.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no row view can be reused. The row is inflated and its children
		// are looked up once, then the holder is kept as the tag so reused views skip
		// findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_video2, null,
					false);
			holder = new ViewHolder();
			holder.mIvItemImageView = (ImageView) convertView
					.findViewById(R.id.mIvItemImageView);
			holder.mTvItemName = (TextView) convertView
					.findViewById(R.id.mTvItemName);
			holder.mTvItemSunxu = (TextView) convertView
					.findViewById(R.id.mTvItemSunxu);
			holder.mTvItemTime = (TextView) convertView
					.findViewById(R.id.mTvItemTime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				videoList.get(position).getVideoImage(),
				holder.mIvItemImageView, ImageLoaderOptions.ROUND_OPTION);
		holder.mTvItemName.setText("名称：" + videoList.get(position).getVideoName());// 视频名称
		// Order is the 1-based position: the row at position 0 shows 顺序：1 and position 4 shows
		// 顺序：5.
		holder.mTvItemSunxu.setText("顺序："
				+ (position + 1));

		// Duration is set only when getTimeLength is non-null. The string goes through
		// Long.parseLong before get_ms_String formats it, so a non-numeric value throws
		// NumberFormatException here.
		if (videoList.get(position).getTimeLength() != null) {
			Logger.i("time", "时长:"+videoList.get(position).getVideo_time());
			holder.mTvItemTime
					.setText("时长："+VideoListActivity.get_ms_String(Long.parseLong(videoList
							.get(position).getTimeLength())));
		}
		return convertView;
	}

	/*
	 * 界面上所有的控件类
	 */
	class ViewHolder {

		ImageView mIvItemImageView;
		TextView mTvItemName;
		TextView mTvItemSunxu;
		TextView mTvItemTime;
	}

	public void addDatas(List<Video> rows) {
		this.videoList.addAll(rows);
		notifyDataSetChanged();
	}

	public void clearDatas() {
		this.videoList.clear();
		notifyDataSetChanged();
	}

}
