/*
 * Supplies the six fixed tiles of the home-screen grid, each pairing a selector drawable with a
 * label. The icons and labels sit in two parallel sequences built once: drawable index 0 goes with
 * the first label added in the constructor, and so on. getCount follows the label list, so both
 * must keep the same length and order.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.dr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Gridview
 */
public class MainBottomAdapter extends BaseAdapter {
    private List<String> GroupData = new ArrayList<>();
    /**
     * Order must match the labels added in the constructor; position 1, for example, shows
     * btn_fast_prescr_selector beside "快速处方".
     */
    private int[] drawable = {R.drawable.btn_zx_message_selector,R.drawable.btn_fast_prescr_selector,R.drawable.btn_look_member_selector,
            R.drawable.btn_manager_member_selector,R.drawable.btn_base_prescription_selector,R.drawable.btn_personal_selector};
    private Context mContext;

    /**
     * Adding a label without a matching drawable entry makes getView read past the end of drawable
     * and throw ArrayIndexOutOfBoundsException.
     */
    public MainBottomAdapter(Context mContext) {
        this.mContext = mContext;
        GroupData.add("咨询消息");
        GroupData.add("快速处方");
        GroupData.add("查看会员");
        GroupData.add("管理会员");
        GroupData.add("处方模版");
        GroupData.add("个人中心");
    }

    @Override
    public int getCount() {
        return GroupData.size();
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
        ViewHolder mHolder;
        if (convertView != null) {
            mHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_main_gridview, null);
            mHolder = new ViewHolder();
            mHolder.mTvItemMainName = (TextView) convertView
                    .findViewById(R.id.mTvItemMainName);
            mHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.mIvIcon);
            convertView.setTag(mHolder);
        }
        // The position indexes both sequences, which is why they must stay aligned.
        mHolder.mIvIcon.setImageResource(drawable[position]);
        mHolder.mTvItemMainName.setText(GroupData.get(position));
        return convertView;
    }

    /**
     * Shows drawId above the label text as a compound drawable at the drawable's minimum width and
     * height.
     */
    private void changeTextDraw(int drawId, TextView mTvItemMainName) {
        Drawable drawable = mContext.getResources().getDrawable(drawId);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Fills only the top slot and clears left, right and bottom.
        mTvItemMainName.setCompoundDrawables(null, drawable, null,
                null);
    }

    class ViewHolder {
        TextView mTvItemMainName;
        ImageView mIvIcon;
    }
}
