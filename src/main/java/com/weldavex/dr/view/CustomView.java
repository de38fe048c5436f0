/*
 * LinearLayout that inflates custom_view into itself. It shows a title with an optional left icon,
 * both read from the custom_view styleable attributes in XML.
 */
package com.weldavex.dr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldavex.dr.R;

public class CustomView extends LinearLayout {
	private Drawable srcDrawble;
	private String title;
	private TextView mTvTitle;

	/**
	 * Only the two-argument constructor, used when inflating from XML, reads attributes and
	 * inflates the layout. This constructor and the one-argument one leave the view with no
	 * children.
	 */
	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.custom_view);
		// 下标对应 custom_view 样式中属性的顺序
		srcDrawble = typedArray.getDrawable(R.styleable.custom_view_icon);

		title = typedArray.getString(R.styleable.custom_view_title);
		initView(context);
	}

	public CustomView(Context context) {
		super(context);

	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_view, this);
		mTvTitle = (TextView) view.findViewById(R.id.mTvTitle);
		mTvTitle.setText(title);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
		// minimum width and height. A null icon leaves the left side empty.
		if (srcDrawble != null)
			srcDrawble
					.setBounds(0, 0, srcDrawble.getMinimumWidth(),
							srcDrawble.getMinimumHeight());
		mTvTitle.setCompoundDrawables(srcDrawble, null, null, null);
	}
}
