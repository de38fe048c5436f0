/*
 * Adapter for the diary list. The activity gives it a list through setHealthNotes and then
 * attaches it to the list view. Each row shows the note's day and content. When the attachment
 * JSON parses, the row shows an attachment marker, and tapping the row opens AttachmentActivcity
 * with that row's attachments. getItem returns null and every id is 0, so callers cannot look
 * notes up through this adapter.
 */
package com.weldavex.dr.ui.healthdocument;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldavex.dr.R;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.modle.attachment;
import com.weldavex.dr.ui.message.AttachmentActivcity;
import com.weldavex.dr.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的日记的适配器
 */
public class MyDiaryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HealthNote> healthNotes;
    private  List<attachment> attachments;

    public List<attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<attachment> attachments) {
        this.attachments = attachments;
    }

    private Context mContext;
    public List<HealthNote> getHealthNotes() {
        return healthNotes;
    }

    public void setHealthNotes(List<HealthNote> healthNotes) {
        // Only the reference is stored and the list is not notified. The activity calls setAdapter
        // afterwards to show the new rows.
        this.healthNotes = healthNotes;
    }

    public MyDiaryAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        // The list starts empty, so getCount is 0 until setHealthNotes is called.
        this.healthNotes = new ArrayList<HealthNote>();
        mContext=context;
    }

    @Override
    public int getCount() {
        return healthNotes.size();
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
        viewHolder holder;
        final HealthNote healthNote= healthNotes.get(position);
        if (convertView == null) {
            holder = new viewHolder();
            convertView = mInflater.inflate(R.layout.adapter_my_diary, null);
            holder.mTvData = (TextView) convertView.findViewById(R.id.mTvData);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.mTvContent);
            holder.mTvAttach = (TextView) convertView.findViewById(R.id.mTvAttach);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.mTvData.setText(healthNote.getNoteDay());
        holder.mTvContent.setText(healthNote.getContent());
       String attachJson=healthNote.getAttachment();
        Logger.i("attachment",attachJson);
        // Clearing the listener first stops a recycled row from keeping the click handler of a
        // note that had attachments.
        convertView.setOnClickListener(null);
        // TextUtils.isEmpty is true for both null and "", so either one hides the attachment
        // marker.
        if(!TextUtils.isEmpty(attachJson)){
            // This field is overwritten on every bind, so getAttachments reflects the last row
            // drawn, not any particular row.
            attachments= JSON.parseArray(attachJson,attachment.class);
            if(attachments !=null){
                holder.mTvAttach.setVisibility(View.VISIBLE);
                // 每一行打开自己的附件
                final List<attachment> rowAttachments = attachments;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttachmentActivcity.startActivity(mContext,rowAttachments);
                    }
                });

            }else{
                holder.mTvAttach.setVisibility(View.GONE);


            }
        }else{
            holder.mTvAttach.setVisibility(View.GONE);

        }
        return convertView;
    }

    class viewHolder {
        TextView mTvData;
        TextView mTvContent;
        TextView mTvAttach;
    }
}
