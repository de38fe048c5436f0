/*
 * Binds food rows: food name, create time, expiry date, and the doctor's avatar and name. It
 * reuses the item_fragment3_meridian row layout and the same holder fields as the meridian
 * adapter, so changes to that layout affect both lists. addDatas appends only non-null row lists
 * and notifies, while clearDatas only empties the list.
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
import com.weldavex.dr.modle.patient.FoodList;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentFoodListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
    private List<FoodList> list=new ArrayList<FoodList>();
    private Context mContext;
    public FragmentFoodListAdapter(Context context){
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FoodList food=list.get(position);
		ViewHolder holder=null;
		if(convertView == null){
			// This is the same row layout Fragment3Adapter inflates; only the bound data differs.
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
		holder.mTvName.setText(food.getFoodName());
		holder.mItFgCreateTimeTv.setText("创建时间："+food.getCreateTime());
		// Keeps the text before the first space, so "day time" shows "day" and a value with no
		// space shows whole. A null expiry time throws NullPointerException.
		holder.mItFgUpTimeTv.setText("结束时间："+food.getExpireTime().split(" ")[0]);
		ImageLoader.getInstance()
		.displayImage(
				food.getDoctorAvatar(),
				holder.mItFgHeaderIv, ImageLoaderOptions.ROUND_OPTION);
		holder.mItFgNameIv.setText(food.getDoctorName());
		return convertView;
	}

    public void addDatas(List<FoodList> rows){
    	// A null rows list is ignored without notifying. The list field itself is never null,
    	// since it is set at declaration and never reassigned.
    	if(list!=null&&rows!=null){
            this.list.addAll(rows);
            notifyDataSetChanged();
    	}
    }
    /**
     * There is no notifyDataSetChanged here, so the view refreshes only at the next addDatas with
     * non-null rows or another notify.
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
