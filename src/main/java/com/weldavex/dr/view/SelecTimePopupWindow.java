/*
 * Popup of five time-choice TextViews that all report to the caller's single click listener, which
 * must tell them apart by view id. The window takes the given width and height, is focusable and
 * gets a transparent background. A touch listener on the content dismisses it when a touch is
 * released below the pup_line view.
 */
package com.weldavex.dr.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldavex.dr.R;

public class SelecTimePopupWindow extends PopupWindow {

	private TextView tvYZ, tvLz, tvYY, tvBN, tvYN;
	private View mMenuView;

	public SelecTimePopupWindow(Activity context, View.OnClickListener itemsOnClick,
			int w, int h) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the PopupWindow hosts the view once setContentView is
		// called.
		mMenuView = inflater.inflate(R.layout.pup_time, null);
		tvYZ = (TextView) mMenuView.findViewById(R.id.tv_yz);
		tvLz = (TextView) mMenuView.findViewById(R.id.tv_lz);
		tvYY = (TextView) mMenuView.findViewById(R.id.tv_yy);
		tvBN = (TextView) mMenuView.findViewById(R.id.tv_bn);
		tvYN = (TextView) mMenuView.findViewById(R.id.tv_yn);
		tvYZ.setOnClickListener(itemsOnClick);
		tvLz.setOnClickListener(itemsOnClick);
		tvYY.setOnClickListener(itemsOnClick);
		tvBN.setOnClickListener(itemsOnClick);
		tvYN.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w);
		// 设置SelectPicPopupWindow弹出窗体的高

		this.setHeight(h);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明

		ColorDrawable dw = new ColorDrawable(0x00000000);

		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Both values are pixels measured from mMenuView's top when pup_line is a direct
				// child. For example, with a bottom of 300, a release at y 420 dismisses the popup
				// and one at 250 does not.
				int height = mMenuView.findViewById(R.id.pup_line).getBottom();

				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (y > height) {

						dismiss();

					}
				}

				// Returning true consumes every touch on the content, whether or not the popup is
				// dismissed.
				return true;

			}

		});
		init();

	}

	private void init() {
		findView();
		setOncliker();
	}

	private void findView() {
		
	}

	private void setOncliker() {
		
	}

}
