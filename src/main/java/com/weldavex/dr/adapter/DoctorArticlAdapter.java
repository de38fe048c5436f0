/*
 * Feeds a list of Article objects to a list widget and draws each row's title and createtime into
 * item_articl; the list starts empty and is swapped whole through setArticles.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.Article;

import java.util.ArrayList;
import java.util.List;

public class DoctorArticlAdapter extends BaseAdapter {
	private Context mContext;
	private List<Article> mArticles = new ArrayList<Article>();

	public DoctorArticlAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list by reference and does not notify, so callers call
	 * notifyDataSetChanged afterwards; a null list makes getCount throw.
	 */
	public void setArticles(List<Article> articles) {
		this.mArticles = articles;
	}

	@Override
	public int getCount() {
		return mArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return mArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article article = mArticles.get(position);
		ViewHolder holder;
		// Each row view is inflated once, and its TextViews are kept in the tag so a recycled row
		// skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_articl, null);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.mTvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvTitle.setText(article.getTitle());
		holder.mTvTime.setText(article.getCreatetime());
		return convertView;
	}

	class ViewHolder {
		TextView mTvTitle, mTvTime;
	}
}
