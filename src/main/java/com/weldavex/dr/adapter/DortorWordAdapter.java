/*
 * Lists HealthWord entries by their content text in adapter_fast_recipe rows; each row also has a
 * send view that, unless the base-recipe flag is set, opens DoctorWordDetailActivity with that
 * entry's content. The flag is read at bind time, so set it before the list is drawn or refresh
 * afterwards.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.HealthWord;
import com.weldavex.dr.ui.fast_recipe.DoctorWordDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DortorWordAdapter extends BaseAdapter {

	private Context mContext;
	private List<HealthWord> mHealthWords;
	private boolean isFromBaseRecipe;

	public DortorWordAdapter(Context mContext) {
		this.mContext = mContext;
		this.mHealthWords = new ArrayList<HealthWord>();
	}

	public void setFromBaseRecipe(boolean fromBaseRecipe) {
		isFromBaseRecipe = fromBaseRecipe;
	}

	public List<HealthWord> getmHealthWords() {
		return mHealthWords;
	}

	/**
	 * Shares the caller's list, so a later clearData empties that same list too; neither this nor
	 * clearData triggers a refresh.
	 */
	public void setmHealthWords(List<HealthWord> mHealthWords) {
		this.mHealthWords = mHealthWords;
	}

	public void clearData() {
		mHealthWords.clear();
	}

	@Override
	public int getCount() {
		return mHealthWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mHealthWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HealthWord healthWord = mHealthWords.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_fast_recipe, null);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
			holder.mTvSend = (TextView) convertView.findViewById(R.id.mTvSend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvTitle.setText(healthWord.getContent());
		if (isFromBaseRecipe) {
			holder.mTvSend.setVisibility(View.GONE);
		} else {
			holder.mTvSend.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind, so a recycled row sends the text of the
			// item it now shows, captured through the final healthWord, and not the one it showed
			// before.
			holder.mTvSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DoctorWordDetailActivity.startActivity(mContext, true, healthWord.getContent());
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvTitle, mTvSend;
	}
}
