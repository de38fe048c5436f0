/*
 * Lists herbal-medicine entries in the adapter_fast_recipe row layout, with each entry's name as
 * the title and its method as the description. Callers fill the list through setMedicines or by
 * changing the list that getMedicines returns. The isFromBaseRecipe flag decides at bind time
 * whether the send button shows. When it shows, tapping it opens EditChineseMedicineActivity with
 * the entry's id, name, a combined text block and its image.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.ChineseMedicine;
import com.weldavex.dr.ui.fast_recipe.EditChineseMedicineActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 中草药
 */
public class ChineseMedicineAdapter extends BaseAdapter {
    /**
     * setMedicines stores the given reference itself, so later changes to the caller's list appear
     * on the next redraw.
     */
    private List<ChineseMedicine> medicines;
    private Context mContext;
    /**
     * Read on every bind, so a change affects only rows drawn after it; true hides the send
     * button.
     */
    private boolean isFromBaseRecipe;

    public void setFromBaseRecipe(boolean fromBaseRecipe) {
        isFromBaseRecipe = fromBaseRecipe;
    }

    public List<ChineseMedicine> getMedicines() {
        return medicines;
    }

    /**
     * Empties the current list in place without notifying the view, so the caller must call
     * notifyDataSetChanged to refresh the rows.
     */
    public void clearData(){
        medicines.clear();
    }

    public void setMedicines(List<ChineseMedicine> medicines) {
        this.medicines = medicines;
    }

    public ChineseMedicineAdapter(Context mContext) {
        this.mContext = mContext;
        this.medicines = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return medicines.size();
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
        // Declared final so the click listener below captures the entry bound to this row.
        final ChineseMedicine chineseMedicine = medicines.get(position);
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
        holder.mTvTitle.setText(chineseMedicine.getName());
        holder.mTvDescr.setText(chineseMedicine.getMethod());

        if(isFromBaseRecipe){
            holder.mTvSend.setVisibility(View.GONE);
        }else {
            holder.mTvSend.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled row opens the entry it now shows
            // rather than the one it first displayed.
            holder.mTvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail text joins method, coordinate and remark with newlines; for
                    // example "A", "B" and "C" become the three-line text "A\nB\nC".
                    EditChineseMedicineActivity.startActivity(mContext,chineseMedicine.getId(),chineseMedicine.getName(),chineseMedicine.getMethod()+
                            "\n"+ chineseMedicine.getCoordinate()+
                            "\n"+chineseMedicine.getRemark(),
                            chineseMedicine.getImage());
                }
            });
        }

        return convertView;
    }

    class ViewHolder{
        TextView mTvTitle,mTvDescr,mTvSend;
    }
}
