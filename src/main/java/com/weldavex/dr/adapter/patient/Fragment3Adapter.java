/*
 * Binds meridian rows: name, create and end time, and the doctor's avatar and name, read from a
 * list that addDatas appends to. getView reads the row's MeridianList first and inflates
 * item_fragment3_meridian only when no view is recycled. It stores the child views in a ViewHolder
 * tag, then fills all five fields, so a reused row shows no old values.
 */
package com.weldavex.dr.adapter.patient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.MeridianList;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment3Adapter extends BaseAdapter{

	private LayoutInflater mInflater;
    private List<MeridianList> list=new ArrayList<MeridianList>();
    private Context mContext;
    public Fragment3Adapter(Context context){
		this.mContext=context;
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

	/**
	 * The position doubles as the id, so ids do not stay the same across a clear and reload.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read before the recycle check. A position at or beyond the list size throws
		// IndexOutOfBoundsException from the list.
		MeridianList meridian=list.get(position);
		ViewHolder holder=null;
		if(convertView == null){
			// Inflated with a null parent and attachToRoot false; getView returns the view and the
			// list view adds it itself.
			convertView = mInflater.inflate(R.layout.item_fragment3_meridian, null, false);
			holder = new ViewHolder();
			holder.mTvName=(TextView) convertView.findViewById(R.id.mTvName);
			holder.mItFgCreateTimeTv=(TextView) convertView.findViewById(R.id.mItFgCreateTimeTv);
			holder.mItFgUpTimeTv=(TextView) convertView.findViewById(R.id.mItFgUpTimeTv);
			holder.mItFgHeaderIv=(ImageView) convertView.findViewById(R.id.mItFgHeaderIv);
			holder.mItFgNameIv=(TextView) convertView.findViewById(R.id.mItFgNameIv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}	
		holder.mTvName.setText(meridian.getName());
		holder.mItFgCreateTimeTv.setText("创建时间："+meridian.getCreateTime());
		holder.mItFgUpTimeTv.setText("结束时间："+meridian.getEndDate());
		ImageLoader.getInstance()
		.displayImage(
				meridian.getDoctorAvatar(),
				holder.mItFgHeaderIv, ImageLoaderOptions.ROUND_OPTION);
		holder.mItFgNameIv.setText(meridian.getDoctorName());
		return convertView;
	}

    public void addDatas(List<MeridianList> rows){
            this.list.addAll(rows);
            notifyDataSetChanged();
    }
    /**
     * Empties the list without notifyDataSetChanged. The list view keeps its old row count until
     * something notifies it, such as a following addDatas call.
     */
    public void clearDatas(){
    	this.list.clear();
    }
    private class ViewHolder {

    	TextView mTvName;
		TextView mItFgCreateTimeTv;
		TextView mItFgUpTimeTv;
		ImageView  mItFgHeaderIv;
		TextView mItFgNameIv;
    }	

}
