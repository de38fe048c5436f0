/*
 * Lists dietary-therapy entries in the adapter_fast_recipe row layout, with the name as the title
 * and the material as the description. The isFromBaseRecipe flag hides the send button. Otherwise
 * tapping it opens EditFoodManagerActivity with the entry's material and id. The list is replaced
 * with setmFoodLists or emptied in place with clearData. Neither call notifies the view, so the
 * caller must call notifyDataSetChanged.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.FoodList;
import com.weldavex.dr.ui.fast_recipe.EditFoodManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 食疗
 */
public class FoodManagerAdapter extends BaseAdapter {
    private List<FoodList> mFoodLists;
    private Context mContext;
    /**
     * Checked on every bind; true hides the send button and skips setting its listener.
     */
    private boolean isFromBaseRecipe;

    public void setFromBaseRecipe(boolean fromBaseRecipe) {
        isFromBaseRecipe = fromBaseRecipe;
    }

    public FoodManagerAdapter(Context mContext) {
        this.mContext = mContext;
        mFoodLists = new ArrayList<>();
    }

    public List<FoodList> getmFoodLists() {
        return mFoodLists;
    }

    /**
     * Keeps the caller's list reference; a null list makes getCount throw NullPointerException.
     */
    public void setmFoodLists(List<FoodList> mFoodLists) {
        this.mFoodLists = mFoodLists;
    }

    public void clearData(){
        mFoodLists.clear();
    }

    @Override
    public int getCount() {
        return mFoodLists.size();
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
        // Final so the click listener captures the entry bound to this row.
        final FoodList foodList = mFoodLists.get(position);
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_fast_recipe,null);
            holder.mTvSend= (TextView) convertView.findViewById(R.id.mTvSend);
            holder.mTvTitle= (TextView) convertView.findViewById(R.id.mTvTitle);
            holder.mTvDescr= (TextView) convertView.findViewById(R.id.mTvDescr);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.mTvTitle.setText(foodList.getName());
        holder.mTvDescr.setText(foodList.getMaterial());

        if(isFromBaseRecipe){
            holder.mTvSend.setVisibility(View.GONE);
        }else{
            holder.mTvSend.setVisibility(View.VISIBLE);
            // Replaced on every bind, so a recycled row opens the entry it currently shows.
            holder.mTvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes material before id, unlike ChineseMedicineAdapter, which passes the
                    // id first.
                    EditFoodManagerActivity.startActivity(mContext,foodList.getMaterial(),foodList.getId());
                }
            });
        }
        return convertView;
    }

    class ViewHolder{
        TextView mTvTitle,mTvDescr,mTvSend;
    }
}
