/*
 * Binds chat message rows from mMessageLists, which starts empty and can be read or replaced
 * through the getter and setter. getView inflates item_zx_message once per row view and keeps its
 * child views in a ViewHolder tag. It then fills in name, time, text and avatar, and shows or
 * hides the unread marker by the message's isread flag.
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
import com.weldavex.dr.modle.Message;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面的适配器
 */
public class ZxMessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Message> mMessageLists;

	public ZxMessageAdapter(Context mContext) {
		this.mContext = mContext;
		mMessageLists = new ArrayList<Message>();
	}

	public List<Message> getmMessageLists() {
		return mMessageLists;
	}

	/**
	 * Replaces the backing list without notifyDataSetChanged, so the caller must notify before the
	 * view refreshes. getCount reads whichever list was set last.
	 */
	public void setmMessageLists(List<Message> mMessageLists) {
		this.mMessageLists = mMessageLists;
	}

	@Override
	public int getCount() {
		return mMessageLists.size();
	}

	/**
	 * getItem always returns null and getItemId always returns 0, so click callbacks must look up
	 * rows by position through getmMessageLists.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zx_message, null);
			holder.mIvHead = (ImageView) convertView.findViewById(R.id.mIvHead);
			holder.mIvNewMsg = (ImageView) convertView
					.findViewById(R.id.mIvNewMsg);
			holder.mTvName = (TextView) convertView.findViewById(R.id.mTvName);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.mTvTime);
			holder.mTvMsg = (TextView) convertView.findViewById(R.id.mTvMsg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are only filled when the list has entries. With a non-empty list, getView is only
		// asked for positions below getCount.
		if (mMessageLists != null && mMessageLists.size() > 0) {
			Message mMsg = mMessageLists.get(position);

			holder.mTvName.setText(mMsg.getTruename());
			holder.mTvTime.setText(mMsg.getCreatetime());
			holder.mTvMsg.setText(mMsg.getText());

			ImageLoader.getInstance().displayImage(mMsg.getAvatar(),
					holder.mIvHead, ImageLoaderOptions.ROUND_OPTION);
			// An isread value of "0" shows the new-message marker and "1" hides it. Because row
			// views are recycled, the marker state is set again on each bind.
			if (mMsg.getIsread().equals("0")) {
				holder.mIvNewMsg.setVisibility(View.VISIBLE);
			}else if(mMsg.getIsread().equals("1")){
				holder.mIvNewMsg.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mIvHead;
		ImageView mIvNewMsg;
		TextView mTvName;
		TextView mTvTime;
		TextView mTvMsg;

	}

}
