/*
 * Shows bill records, one row per MyBill with months, start date, name, amount and an expiry line.
 * The list is passed to the constructor and may be replaced with setMyBills. The adapter keeps the
 * caller's list and never notifies the view, so the caller handles refreshing.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.MyBill;

import java.util.List;

public class MyBillAdapter extends BaseAdapter {
    private List<MyBill> myBills;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * myBills must not be null, since getCount calls size on it.
     */
    public MyBillAdapter(List<MyBill> myBills, Context mContext) {
        this.myBills = myBills;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<MyBill> getMyBills() {
        return myBills;
    }

    public void setMyBills(List<MyBill> myBills) {
        this.myBills = myBills;
    }

    @Override
    public int getCount() {
        return myBills.size();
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
        MyBill myBill = myBills.get(position);
        ViewHolder holder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_mybill,null);
            holder=new ViewHolder();
            holder.mTvMonth= (TextView) convertView.findViewById(R.id.mTvMonth);
            holder.mTvBeginTime= (TextView) convertView.findViewById(R.id.mTvBeginTime);
            holder.mTvName= (TextView) convertView.findViewById(R.id.mTvName);
            holder.mTvPrice= (TextView) convertView.findViewById(R.id.mTvPrice);
            holder.mTvEndTime= (TextView) convertView.findViewById(R.id.mTvEndTime);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.mTvMonth.setText(myBill.getMonths());
        // Keeps only the text before the first space; "D T" shows as "D", and a value with no
        // space shows whole, while a null beginTime throws NullPointerException.
        holder.mTvBeginTime.setText(myBill.getBeginTime().split(" ")[0]);
        holder.mTvName.setText(myBill.getTrueName());
        holder.mTvPrice.setText(myBill.getMoney());
        // Applies the same first-space trim to endTime and puts the fixed expiry label in front of
        // it.
        holder.mTvEndTime.setText("有效期至" + myBill.getEndTime().split(" ")[0]);
        return convertView;
    }

    class ViewHolder{
        TextView mTvMonth, mTvBeginTime, mTvName, mTvPrice, mTvEndTime;
    }
}
