/*
 * Renders a withdrawal history from OutRecord entries into out_record rows. Each row shows a
 * channel icon and bank name, the account name and number, the amount with a minus sign, the time,
 * and a status label derived from the checked code. Rows are recycled through a ViewHolder stored
 * in the view tag. getCount and getView both read the list passed to the constructor or to
 * setmRecords.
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
import com.weldavex.dr.modle.OutRecord;

import java.util.ArrayList;
import java.util.List;

public class OutRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OutRecord> mRecords;
    private Context mContext;

    public List<OutRecord> getmRecords() {
        return mRecords;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the ListView shows it only after
     * the caller notifies.
     */
    public void setmRecords(List<OutRecord> mRecords) {
        this.mRecords = mRecords;
    }

    private List<OutRecord> mOutRecords;

    public OutRecordAdapter(List<OutRecord> mRecords, Context mContext) {
        this.mRecords = mRecords;
        this.mContext = mContext;// 赋值
        mOutRecords = new ArrayList<OutRecord>();
        mInflater = LayoutInflater.from(mContext);
        // 重新创建对象，过滤掉未审核的
        for (int i = 0; i < mRecords.size(); i++) {
            if (!mRecords.get(i).getChecked().equals("0"))
                mOutRecords.add(mRecords.get(i));
        }

    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView mTvTime, mTvPrice, mTvName, mTvEmail, mTvFlag, mTvBank;
        ImageView mImgView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final OutRecord outRecord = mRecords.get(position);
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.out_record, null);
            holder = new ViewHolder();
            holder.mTvEmail = (TextView) convertView.findViewById(R.id.mTvEmail);
            holder.mTvName = (TextView) convertView.findViewById(R.id.mTvName);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.mTvPrice);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.mTvTime);
            holder.mTvFlag = (TextView) convertView.findViewById(R.id.mTvFlag);
            holder.mImgView = (ImageView) convertView.findViewById(R.id.mImgView);
            holder.mTvBank = (TextView) convertView.findViewById(R.id.mTvBank);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the channel "银联" gets the UnionPay icon and the bank name. Any other value gets the
        // Alipay icon and empty bank text, including null because the constant sits on the left of
        // equals. The empty text also clears bank text left by a recycled row.
        String channel = outRecord.getChannel();

        if ("银联".equals(channel)) {
            holder.mImgView.setBackgroundResource(R.drawable.ico_unionpay);
            holder.mTvBank.setText(outRecord.getBank());
        } else {
            holder.mImgView.setBackgroundResource(R.drawable.ico_alipay);
            holder.mTvBank.setText("");
        }
        // Example: an account name "A" and money "100" show as "转出至A" and "-100".
        holder.mTvName.setText("转出至" + outRecord.getAccountName());
        holder.mTvPrice.setText("-" + outRecord.getMoney());
        // A null account number is shown as an empty string, so a recycled row does not keep the
        // previous record's number.
        if (outRecord.getAccountNo() == null) {
            holder.mTvEmail.setText("");
        } else {
            holder.mTvEmail.setText(outRecord.getAccountNo());
        }

        holder.mTvTime.setText(outRecord.getCheckTime());

        // Checked codes map as "0" to 处理中, "1" to 提现完成 and "2" to 提现失败; getChecked must return
        // non-null here, since equals is called on it.
        if (outRecord.getChecked().equals("0")) {
            holder.mTvFlag.setText("处理中");
        } else if (outRecord.getChecked().equals("1")) {
            holder.mTvFlag.setText("提现完成");
        } else if (outRecord.getChecked().equals("2")) {
            holder.mTvFlag.setText("提现失败");
        }

        return convertView;
    }

}
