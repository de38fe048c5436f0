/*
 * Displays videos in item_video rows with a thumbnail, name, 1-based order, duration and last-play
 * time. The list is owned by the adapter: addDatas appends rows and clearDatas empties it, and
 * both redraw. getView reads every field straight from the list by position.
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
import com.weldavex.dr.modle.Video;
import com.weldavex.dr.ui.VideoListActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    /**
     * Created empty, so getCount returns 0 until addDatas is called.
     */
    private List<Video> videoList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public VideoAdapter(Context mContext) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it follows the row, not the video, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent and attachToRoot false, so the row is returned
            // unattached for the ListView to add.
            convertView = mLayoutInflater.inflate(R.layout.item_video, null,
                    false);
            holder = new ViewHolder();
            holder.mIvItemImageView = (ImageView) convertView
                    .findViewById(R.id.mIvItemImageView);
            holder.mTvItemName = (TextView) convertView
                    .findViewById(R.id.mTvItemName);
            holder.mTvItemSunxu = (TextView) convertView
                    .findViewById(R.id.mTvItemSunxu);
            holder.mTvItemTime = (TextView) convertView
                    .findViewById(R.id.mTvItemTime);
            holder.mTvLastPlay = (TextView) convertView
                    .findViewById(R.id.mTvLastPlay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvLastPlay.setText("最后播放:" + videoList.get(position).getLastPlayTime());
        ImageLoader.getInstance().displayImage(
                videoList.get(position).getVideo_image_url(),
                holder.mIvItemImageView, ImageLoaderOptions.ROUND_OPTION);
        holder.mTvItemName.setText("名称：" + videoList.get(position).getVideo_name());
        // Order is the 1-based position: the first row shows "顺序：1".
        holder.mTvItemSunxu.setText("顺序：" + (position + 1));
        // Duration is parsed as a long from the video_time string and passed to
        // VideoListActivity.get_ms_String. A non-numeric string makes Long.parseLong throw
        // NumberFormatException, and a null one leaves the time text as it was.
        if (videoList.get(position).getVideo_time() != null) {
            Logger.i("time", "时长:" + videoList.get(position).getVideo_time());
            holder.mTvItemTime.setText("时长："
                    + VideoListActivity.get_ms_String(Long.parseLong(videoList.get(position)
                    .getVideo_time())));
        }

        return convertView;
    }

    /**
     * Appends after the existing rows, so earlier videos stay in place, then redraws.
     */
    public void addDatas(List<Video> rows) {
        videoList.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Empties the adapter's own list and redraws, so getCount becomes 0.
     */
    public void clearDatas() {
        videoList.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView mIvItemImageView;// 前面的图片
        TextView mTvItemName, mTvItemSunxu, mTvItemTime, mTvLastPlay;// 名称，顺序，时长
    }
}
