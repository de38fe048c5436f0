/*
 * Shows a list of doctors in item_my_team rows with avatar, name, sex, title and hospital. When
 * join mode is on, each row also shows a join icon, and tapping it reports that doctor's id to a
 * JoinListener. The list and listener come from the constructor or setJoin. The list reference is
 * shared with the caller, so clearData empties the caller's list too.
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
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTeamAdapter extends BaseAdapter {

    private List<DoctorLists> mDoctorLists;
    private LayoutInflater mInflater;
    private boolean isJoin;
    private JoinListener mJoinListener;

    /**
     * Callback fired with the doctor id of the row whose join icon was tapped.
     */
    public interface JoinListener {
        void JoinDoctor(String doctorId);
    }

    /**
     * Swaps mode, list and listener together and redraws; turning join mode on needs a non-null
     * listener, since the click handler calls it directly.
     */
    public void setJoin(boolean isJoin, List<DoctorLists> doctorLists, JoinListener joinListener) {
        this.isJoin = isJoin;
        this.mJoinListener = joinListener;
        this.mDoctorLists = doctorLists;
        notifyDataSetChanged();
    }

    /**
     * Toggles only the join icon's visibility and redraws, keeping the current list and listener.
     */
    public void setJoin(boolean isJoin) {
        this.isJoin = isJoin;
        notifyDataSetChanged();
    }

    public void clearData() {
        mDoctorLists.clear();
        notifyDataSetChanged();
    }

    public List<DoctorLists> getmDoctorLists() {
        return mDoctorLists;
    }

    public void setmJoinListener(JoinListener mJoinListener) {
        this.mJoinListener = mJoinListener;
    }

    /**
     * Replaces the list without notifying, unlike setJoin, so the change shows only after the next
     * redraw.
     */
    public void setmDoctorLists(List<DoctorLists> mDoctorLists) {
        this.mDoctorLists = mDoctorLists;
    }

    public MyTeamAdapter(Context context, List<DoctorLists> doctorLists) {
        this.mInflater = LayoutInflater.from(context);
        this.mDoctorLists = doctorLists;
    }

    @Override
    public int getCount() {
        return mDoctorLists.size();
    }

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
        // The doctor is final so the click listener can capture it; each bind in join mode
        // installs a fresh listener for this row's doctor.
        final DoctorLists doctorLists = mDoctorLists.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_my_team, null);
            holder = new ViewHolder();
            holder.mIvJoin = (ImageView) convertView.findViewById(R.id.mIvJoin);
            holder.mIvHead = (ImageView) convertView.findViewById(R.id.mIvHead);
            holder.mTvName = (TextView) convertView.findViewById(R.id.mTvName);
            holder.mTvSex = (TextView) convertView.findViewById(R.id.mTvSex);
            holder.mTvDetail = (TextView) convertView.findViewById(R.id.mTvDetail);
            holder.mTvHospital = (TextView) convertView
                    .findViewById(R.id.mTvHospital);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(doctorLists.getAvatar(), holder.mIvHead, ImageLoaderOptions.ROUND_OPTION);
        holder.mTvName.setText(doctorLists.getTrueName());
        holder.mTvSex.setText(doctorLists.getSex());
        holder.mTvDetail.setText(doctorLists.getTitle());
        holder.mTvHospital.setText(doctorLists.getHospital());
        // In join mode each tap calls JoinDoctor with this row's doctor id; otherwise the icon is
        // hidden, so a listener left from an earlier bind cannot be tapped.
        if (isJoin) {
            holder.mIvJoin.setVisibility(View.VISIBLE);
            holder.mIvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJoinListener.JoinDoctor(doctorLists.getDoctor_id());// 回调
                }
            });
        } else {
            holder.mIvJoin.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mIvJoin, mIvHead;
        TextView mTvName, mTvSex, mTvDetail, mTvHospital;
    }
}
