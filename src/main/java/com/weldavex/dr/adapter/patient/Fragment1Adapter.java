/*
 * Binds health recipe rows: recipe name, doctor avatar and name, start and end time, and a
 * completion count. The rows come from a list that addDatas fills and clearDatas empties, and both
 * methods notify the list view. getView inflates item_fragment1_move once per row view and caches
 * its children in a ViewHolder tag. Each bind also sets a click handler on the add-comment text.
 * That handler copies the row's doctor fields into a DoctorLists and starts
 * AddDcotorCommentActivity with it.
 */
package com.weldavex.dr.adapter.patient;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.ui.health_prescription.AddDcotorCommentActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment1Adapter  extends BaseAdapter{

	private LayoutInflater mInflater;
    private List<HealthRecipeInfo> list=new ArrayList<HealthRecipeInfo>();
    /**
     * Kept so the click handler can build the Intent and start the comment activity from this
     * context.
     */
    private Context mContext;
    public Fragment1Adapter(Context context){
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
		ViewHolder holder=null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_fragment1_move, null, false);
			
			holder = new ViewHolder();
			holder.mTvFgTitle=(TextView) convertView.findViewById(R.id.mTvFgTitle);
			holder.mItFgHeaderIv=(ImageView) convertView.findViewById(R.id.mItFgHeaderIv);
			holder.mItFgNameIv=(TextView) convertView.findViewById(R.id.mItFgNameIv);
			holder.mItFgCreateTimeTv=(TextView) convertView.findViewById(R.id.mItFgCreateTimeTv);
			holder.mItFgUpTimeTv=(TextView) convertView.findViewById(R.id.mItFgUpTimeTv);
			holder.mItFgCTimesTv=(TextView) convertView.findViewById(R.id.mItFgCTimesTv);
			holder.mTvAddComment=(TextView) convertView.findViewById(R.id.mTvAddComment);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}	
		holder.mTvFgTitle.setText(list.get(position).getRecipeName());
		ImageLoader.getInstance().displayImage(list.get(position).getDoctorAvatar(), holder.mItFgHeaderIv,ImageLoaderOptions.ROUND_OPTION);
		// Appending "" makes a String, so setText always receives text. If the getter returned an
		// int, setText(int) would read it as a string resource id instead.
		holder.mItFgNameIv.setText(list.get(position).getDoctorName()+"");
		holder.mItFgCreateTimeTv.setText("创建时间："+list.get(position).getStartTime());
		holder.mItFgUpTimeTv.setText("结束时间："+list.get(position).getEndTime());
		holder.mItFgCTimesTv.setText(list.get(position).getCompeleteCount()+"");
		// The listener is set on each bind and replaces the one from the recycled row, so a click
		// always acts on this call's position. The position is final so the anonymous class can
		// capture it.
		holder.mTvAddComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AddDcotorCommentActivity.class);
				// A fresh DoctorLists is built from the row's recipe data on each click; the
				// doctor id becomes a String through +"".
				DoctorLists doctor = new DoctorLists();
				doctor.setDoctor_id(list.get(position).getDoctorid()+"");
				doctor.setAvatar(list.get(position).getDoctorAvatar());
				doctor.setTrueName(list.get(position).getDoctorName());
				doctor.setTitle(list.get(position).getTitle());
				doctor.setDepartment(list.get(position).getDepartment());
				doctor.setHospital(list.get(position).getHospital());
				doctor.setSkilled(list.get(position).getSkilled());
				// The extra "tag" is true and "doctor" holds the built object. This putExtra
				// overload needs DoctorLists to be Serializable or Parcelable to compile.
				intent.putExtra("tag", true);
				intent.putExtra("doctor", doctor);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

    public void addDatas(List<HealthRecipeInfo> rows){
            this.list.addAll(rows);
            // Prints the new total size to standard output after each append.
            System.out.println("userList  size::::"+list.size());
            notifyDataSetChanged();
    }
    public void clearDatas(){
    	this.list.clear();
        notifyDataSetChanged();
    }
    private class ViewHolder {
    	TextView mTvFgTitle;
		ImageView  mItFgHeaderIv;
		TextView mItFgNameIv;
		TextView mItFgCreateTimeTv;
		TextView mItFgUpTimeTv;
		TextView mItFgCTimesTv;
		TextView mTvAddComment;
    }	

}
