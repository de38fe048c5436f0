/*
 * Shows a list of comments, one row each with the doctor's avatar, the commenter's name, a
 * one-line summary of three ratings, the text and its creation time. Data arrive through addDatas,
 * which appends, and clearDatas, which empties the list. Both call notifyDataSetChanged, so the
 * list view redraws at once. getItem returns the Comment at that position, and getItemId returns
 * the position itself.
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
import com.weldavex.dr.modle.Comment;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private List<Comment> list;
    private Context mContext;
    /**
     * Created once in the constructor and reused for every new row, rather than fetched per bind.
     */
    private LayoutInflater mInflater;

    public CommentAdapter(Context context) {
        this.list = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null root and attachToRoot false, inflate returns the inflated layout itself,
            // which becomes this row.
            convertView = mInflater.inflate(R.layout.item_comment, null, false);
            holder = new ViewHolder();
            holder.mItFgHeaderIv = (ImageView) convertView
                    .findViewById(R.id.mItFgHeaderIv);
            holder.mIvTrueName = (TextView) convertView
                    .findViewById(R.id.mIvTrueName);
            holder.mTvfwtd = (TextView) convertView
                    .findViewById(R.id.mTvfwtd);
            holder.mTvText = (TextView) convertView
                    .findViewById(R.id.mTvText);
            holder.mTvCreatetime = (TextView) convertView
                    .findViewById(R.id.mTvCreatetime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loads the doctor's avatar asynchronously into the round header image using ROUND_OPTION.
        ImageLoader.getInstance().displayImage(bean.getDoctorAvatar(), holder.mItFgHeaderIv, ImageLoaderOptions.ROUND_OPTION);
        holder.mIvTrueName.setText(bean.getTrueName());
        // Joins the three ratings with fixed labels; raty values 5, 4 and 3 give
        // "服务态度：5；专业水平：4；处方效果：3", and a null rating prints as the text "null".
        holder.mTvfwtd.setText("服务态度：" + bean.getRaty1() + "；专业水平：" + bean.getRaty2() + "；处方效果：" + bean.getRaty3());
        holder.mTvText.setText(bean.getText());
        holder.mTvCreatetime.setText(bean.getCreatetime());
        return convertView;
    }

    /**
     * Adds rows after the existing entries in their given order; repeated calls build one
     * continuous list, and entries already present are added again rather than merged.
     */
    public void addDatas(List<Comment> rows) {
        list.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and redraws, leaving getCount at zero until addDatas is called.
     */
    public void clearDatas() {
        list.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView mItFgHeaderIv;
        TextView mIvTrueName, mTvfwtd, mTvText, mTvCreatetime;

    }
}
