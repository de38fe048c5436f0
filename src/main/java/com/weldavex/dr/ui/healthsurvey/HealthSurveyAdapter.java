/*
 * Binds a list of HealthSurvet records to rows of adapter_health_survey for a ListView, showing
 * the name, item count, score and time. Callers replace the list with setHealthSurvets or empty it
 * in place with clearData, then call notifyDataSetChanged. Each row's two buttons open
 * HealthQuestionnaire, one with the record url and one with the survey url.
 */
package com.weldavex.dr.ui.healthsurvey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.HealthSurvet;

import java.util.ArrayList;
import java.util.List;

public class HealthSurveyAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 before any data is set. setHealthSurvets
	 * stores the caller's list object itself, so a later clearData empties that same object.
	 */
	private List<HealthSurvet> healthSurvets;
	private Context mContext;
	private LayoutInflater mInflater;
	public HealthSurveyAdapter(Context context){
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		healthSurvets = new ArrayList<HealthSurvet>();
	}
	public List<HealthSurvet> getHealthSurvets() {
		return healthSurvets;
	}
	public void setHealthSurvets(List<HealthSurvet> healthSurvets) {
		// A null list would make getCount throw on the next layout; HealthSurveyFragment passes
		// only non-null lists.
		this.healthSurvets = healthSurvets;
	}
	public void clearData(){
		healthSurvets.clear();
	}
	@Override
	public int getCount() {
		return healthSurvets.size();
	}

	@Override
	public Object getItem(int position) {
		return healthSurvets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HealthSurvet healthSurvet = healthSurvets.get(position);
		ViewHolder holder = null;
		// A row is inflated only when the ListView has no recycled view to offer; a recycled row
		// gets its ViewHolder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_health_survey, null);
			holder.mTvSurveyName = (TextView) convertView.findViewById(R.id.mTvSurveyName);
			holder.mTvAnswerNumber = (TextView) convertView.findViewById(R.id.mTvAnswerNumber);
			holder.mTvCore = (TextView) convertView.findViewById(R.id.mTvCore);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.mTvTime);
			holder.mTvLook = (TextView) convertView.findViewById(R.id.mTvLook);
			holder.mTvAnswerAgain = (TextView) convertView.findViewById(R.id.mTvAnswerAgain);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvSurveyName.setText(healthSurvet.getSurveyName());
		// Appending "" turns the numbers into text, because setText(int) would treat the number as
		// a string resource id.
		holder.mTvAnswerNumber.setText(healthSurvet.getItemCount()+"");
		holder.mTvCore.setText(healthSurvet.getScore()+"");
		holder.mTvTime.setText(healthSurvet.getSurveyTime());
		// Listeners are reset on every bind, so a recycled row opens the URLs of the item it now
		// shows, not the one it showed first.
		holder.mTvLook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HealthQuestionnaire.startActivity(mContext, healthSurvet.getRecordUrl());
			}
		});
		holder.mTvAnswerAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HealthQuestionnaire.startActivity(mContext, healthSurvet.getSurveyUrl());
			}
		});
		
		return convertView;
	}
	class ViewHolder {
		TextView mTvSurveyName, mTvAnswerNumber, mTvCore, mTvTime, mTvLook, mTvAnswerAgain;
	}
}
