/*
 * Backs the health-note list. It holds its own list of notes, which changes only through addDatas
 * and clearDatas, and each of those calls notifies the list so it redraws. getView reuses row
 * views through a ViewHolder kept in the view's tag. Each row shows the note's time and content,
 * and for a note with attachment JSON it also shows the first attachment's name with an icon
 * chosen by that attachment's type.
 */
package com.weldavex.dr.ui.healthdocument;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.modle.Attach;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：健康档案列表适配器
 * 
 */
public class HealthDocumentAdapter extends BaseAdapter {

	private List<HealthNote> mNotes;
	private Context mContext;
	private BitmapUtils mBitmapUtils;

	public HealthDocumentAdapter(Context context) {
		mNotes = new ArrayList<HealthNote>();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mNotes.size();
	}

	@Override
	public HealthNote getItem(int position) {
		return mNotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever rows are cleared or added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 检查一个视图再支持视图滚动时没有被刷新。
		// 通过以下代码你可以使用cache view并不需要每次都调用findView
		// cache view 被保存在tag属性中。
		ViewHolder viewHolder;
		HealthNote doc = mNotes.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_document, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_document_name);
			viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_document_time);
			viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTime.setText(doc.getCreateTime());
		// A recycled row may still show another note's attachment name and icon.
		viewHolder.tvText.setText("");
		viewHolder.tvText.setCompoundDrawables(null, null, null, null);
		String attachJson=doc.getAttachment();
		if(!StringUtil.isNullOrEmpty(attachJson)){
			// Only the first attachment is shown. If the JSON parses to null or an empty list,
			// type stays empty and no icon is set.
			List<Attach> lists=JsonUtil.parseArray(attachJson,  Attach.class);
			String type="";
			if (lists!=null&&lists.size()!=0) {
				viewHolder.tvText.setText(lists.get(0).getAttachName());
				type =lists.get(0).getAttachType();
			}
			// Types other than the four listed keep the text without an icon, because the icon was
			// cleared above.
			if ("img".equals(type)) {
				setLeftIcon(viewHolder.tvText, R.drawable.img);
			} else if ("video".equals(type)) {
				setLeftIcon(viewHolder.tvText, R.drawable.vedio);
			} else if ("file".equals(type)) {
				setLeftIcon(viewHolder.tvText, R.drawable.file);
			} else if ("text".equals(type)) {
				viewHolder.tvText.setCompoundDrawables(null, null, null, null);
				
			}
		}else{
			viewHolder.tvText.setText("");
		}
		viewHolder.tvName.setText(doc.getContent());

		return convertView;
	}

	private void setLeftIcon(TextView textView, int id) {
		// Bounds must be set because setCompoundDrawables draws nothing for a drawable without
		// bounds. A 48×48 minimum size gives bounds from 0,0 to 48,48.
		Drawable drawable = mContext.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	class ViewHolder {
		TextView tvName;
		TextView tvEdit;
		TextView tvText;
		TextView tvTime;
	}

	// -----------------------------下面是加载数据和清除数据的方法---------------------------------

	public void addDatas(List<HealthNote> rows) {
		// The rows are copied in, so the caller may reuse or clear its own list afterwards.
		mNotes.addAll(rows);
		notifyDataSetChanged();
	}

	public void clearDatas() {
		mNotes.clear();
		notifyDataSetChanged();
	}

}
