/*
 * Binds patient records to item_choose_member rows, filling name, sex and mobile text. Each avatar
 * loads through the shared ImageLoader with rounded display options. The list starts empty and is
 * replaced as a whole with setMyPatients. getCount follows whichever list is current, so callers
 * notify the adapter after a swap.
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
import com.weldavex.dr.modle.MyPatient;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null after construction; getCount calls size on it.
     */
    private List<MyPatient> myPatients;

    public ChooseMemberAdapter(Context context) {
        this.mContext = context;
        this.myPatients = new ArrayList<>();
    }

    public List<MyPatient> getMyPatients() {
        return myPatients;
    }

    /**
     * Stores the reference as given, so passing null makes the next getCount throw
     * NullPointerException; pass an empty list instead.
     */
    public void setMyPatients(List<MyPatient> myPatients) {
        this.myPatients = myPatients;
    }

    @Override
    public int getCount() {
        return myPatients.size();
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
        MyPatient myPatient = myPatients.get(position);
        ViewHolder holder;
        // The four child views are found only when a fresh row is inflated; recycled rows reuse
        // the holder kept in the view's tag, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_member, null);

            holder.mIvHead = (ImageView) convertView.findViewById(R.id.mIvHead);
            holder.mTvName = (TextView) convertView.findViewById(R.id.mTvName);
            holder.mTvSex = (TextView) convertView.findViewById(R.id.mTvSex);
            holder.mTvPhone = (TextView) convertView.findViewById(R.id.mTvPhone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (myPatients != null && myPatients.size() > 0) {
            // Loading is asynchronous, and the image is placed in mIvHead when it arrives;
            // ROUND_OPTION comes from ImageLoaderOptions.
            ImageLoader.getInstance().displayImage(myPatient.getAvatar(), holder.mIvHead, ImageLoaderOptions.ROUND_OPTION);

            holder.mTvName.setText(myPatient.getTrueName());
            holder.mTvSex.setText(myPatient.getSex());
            holder.mTvPhone.setText(myPatient.getMobile());
        }

        return convertView;
    }

    /**
     * Caches the row's child views between binds through the row's tag.
     */
    class ViewHolder {
        ImageView mIvHead;
        TextView mTvName, mTvSex, mTvPhone;
    }
}
