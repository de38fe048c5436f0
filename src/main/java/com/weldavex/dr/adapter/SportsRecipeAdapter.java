/*
 * Lists HealthRecipeInfo entries as adapter_fast_recipe rows with a name, a memo and a send
 * button. When isFromBaseRecipe is false, the button opens EditSportsRecipeActivity with that
 * entry's id and time length; otherwise it is hidden. The adapter starts with its own empty list,
 * which setmHealthRecipeInfos replaces and clearData empties. Neither call redraws the list.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.ui.fast_recipe.EditSportsRecipeActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsRecipeAdapter extends BaseAdapter {

    private Context mContext;
    private List<HealthRecipeInfo> mHealthRecipeInfos;
    private boolean isFromBaseRecipe;

    /**
     * Read on every bind, so changing it affects rows only as they are rebound.
     */
    public void setFromBaseRecipe(boolean fromBaseRecipe) {
        isFromBaseRecipe = fromBaseRecipe;
    }

    public SportsRecipeAdapter(Context mContext) {
        this.mContext = mContext;
        this.mHealthRecipeInfos = new ArrayList<HealthRecipeInfo>();
    }

    public List<HealthRecipeInfo> getmHealthRecipeInfos() {
        return mHealthRecipeInfos;
    }

    public void setmHealthRecipeInfos(List<HealthRecipeInfo> mHealthRecipeInfos) {
        this.mHealthRecipeInfos = mHealthRecipeInfos;
    }

    /**
     * Empties the current list in place without notifyDataSetChanged, so the caller must notify
     * before the ListView shows the change.
     */
    public void clearData() {
        mHealthRecipeInfos.clear();
    }

    @Override
    public int getCount() {
        return mHealthRecipeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's id rather than the HealthRecipeInfo object itself.
        return mHealthRecipeInfos.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView mTvTitle, mTvDescr, mTvSend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the send button's listener can capture this row's entry.
        final HealthRecipeInfo healthRecipeInfo = mHealthRecipeInfos
                .get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_fast_recipe, null);
            holder.mTvSend = (TextView) convertView.findViewById(R.id.mTvSend);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
            holder.mTvDescr = (TextView) convertView.findViewById(R.id.mTvDescr);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvTitle.setText(healthRecipeInfo.getRecipeName());
        holder.mTvDescr.setText(healthRecipeInfo.getMemo());
        if (isFromBaseRecipe) {
            holder.mTvSend.setVisibility(View.GONE);
        } else {
            holder.mTvSend.setVisibility(View.VISIBLE);
            // A new listener per bind captures this row's entry, replacing any listener left from
            // the recycled row.
            holder.mTvSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EditSportsRecipeActivity.startActivity(mContext,
                            healthRecipeInfo.getId(), healthRecipeInfo.getTimeLength());
                }
            });
        }

        return convertView;
    }

}
