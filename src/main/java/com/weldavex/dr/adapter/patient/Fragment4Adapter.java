/*
 * Binds notice rows: doctor avatar and name, create time, create date and notice text. The rows
 * come from a list that addDatas appends to and clearDatas empties, and each method is followed by
 * notifyDataSetChanged. getView takes the Notice for the position and inflates
 * item_fragment4_zengyan only when no recycled view is given. It caches the child views in a
 * ViewHolder tag and then sets each field, so a reused row shows no old data.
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
import com.weldavex.dr.modle.Notice;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment4Adapter extends BaseAdapter{

	private LayoutInflater mInflater;
    private List<Notice> list=new ArrayList<Notice>();
    private Context mContext;
    
    public Fragment4Adapter(Context context){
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
		// Fetched before the view is prepared; a position outside the list throws
		// IndexOutOfBoundsException.
		Notice notice=list.get(position);
		ViewHolder holder=null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_fragment4_zengyan, null, false);
			holder = new ViewHolder();
			holder.mItFgHeaderIv=(ImageView) convertView.findViewById(R.id.mItFgHeaderIv);
			holder.mItFgNameIv=(TextView) convertView.findViewById(R.id.mItFgNameIv);
			holder.mItFgTimeIv=(TextView) convertView.findViewById(R.id.mItFgTimeIv);
			holder.mItFgDate=(TextView) convertView.findViewById(R.id.mItFgDate);
			holder.mItFgCreateTimeTv=(TextView) convertView.findViewById(R.id.mItFgCreateTimeTv);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}	
		ImageLoader.getInstance().displayImage(
				notice.getDoctorAvatar(),
				holder.mItFgHeaderIv, ImageLoaderOptions.ROUND_OPTION);
		holder.mItFgNameIv.setText(notice.getDoctorName());
		holder.mItFgTimeIv.setText(notice.getCreateTime());
		holder.mItFgDate.setText(notice.getCreateDate());
		// The view held as mItFgCreateTimeTv receives the notice text, not a time; the layout
		// decides where it appears.
		holder.mItFgCreateTimeTv.setText(notice.getText());
		return convertView;
	}

    public void addDatas(List<Notice> rows){
            this.list.addAll(rows);
            notifyDataSetChanged();
    }
    public void clearDatas(){
    	this.list.clear();
    	notifyDataSetChanged();
    }
    private class ViewHolder {
		ImageView  mItFgHeaderIv;
		TextView mItFgNameIv;
		TextView mItFgTimeIv;
		TextView mItFgCreateTimeTv;
		
		TextView mItFgDate;
    }	

}
