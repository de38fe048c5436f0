/*
 * Renders comments with the commenter's avatar, name, text, time and three rating bars. Ratings
 * arrive as strings and are parsed on every bind. The list comes from the constructor or
 * setmComments and is read directly by getCount and getView. The adapter never copies it or
 * notifies the view.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.Comment;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    /**
     * Must not be null; getCount calls size on it.
     */
    private List<Comment> mComments;
    private Context mContext;
    private LayoutInflater mInflater;

    public MyCommentAdapter(List<Comment> mComments, Context mContext) {
        this.mComments = mComments;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setmComments(List<Comment> mComments) {
        this.mComments = mComments;
    }

    @Override
    public int getCount() {
        return mComments.size();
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
        Comment comment = mComments.get(position);
        ViewHolder holder;
        if(convertView==null){
            // Child views are looked up once per new row and cached in the holder, which the tag
            // carries.
            convertView=mInflater.inflate(R.layout.adapter_my_comment,null);
            holder=new ViewHolder();
            holder.mIvHead= (ImageView) convertView.findViewById(R.id.mIvHead);
            holder.mTvName= (TextView) convertView.findViewById(R.id.mTvName);
            holder.mTvDetail= (TextView) convertView.findViewById(R.id.mTvDetail);
            holder.mTvTime= (TextView) convertView.findViewById(R.id.mTvTime);
            holder.mRbFwtd= (RatingBar) convertView.findViewById(R.id.mRbFwtd);
            holder.mRbZysp= (RatingBar) convertView.findViewById(R.id.mRbZysp);
            holder.mRbCfxg= (RatingBar) convertView.findViewById(R.id.mRbCfxg);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.mTvName.setText(comment.getTrueName());
        holder.mTvDetail.setText(comment.getText());
        holder.mTvTime.setText(comment.getCreatetime());
        // Uses the comment's own avatar field, not the doctor avatar that CommentAdapter shows.
        ImageLoader.getInstance().displayImage(comment.getAvatar(), holder.mIvHead, ImageLoaderOptions.ROUND_OPTION);
        // Each rating string must parse as a float: "4" sets 4.0, while a null value throws
        // NullPointerException and non-numeric text throws NumberFormatException, which ends the
        // bind.
        holder.mRbFwtd.setRating(Float.parseFloat(comment.getRaty1()));
        holder.mRbZysp.setRating(Float.parseFloat(comment.getRaty2()));
        holder.mRbCfxg.setRating(Float.parseFloat(comment.getRaty3()));
        return convertView;
    }

    /**
     * Holds the row's image, three text views and three rating bars for reuse.
     */
    class ViewHolder{
        ImageView mIvHead;
        TextView mTvName, mTvDetail, mTvTime;
        RatingBar mRbFwtd, mRbZysp, mRbCfxg;

    }
}
