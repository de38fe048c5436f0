/*
 * Search bar that inflates actionbar_search into itself from every constructor. It exposes its
 * EditText through two calls: one attaches a TextWatcher and one reads the current text.
 */
package com.weldavex.dr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldavex.dr.R;

@SuppressLint("NewApi") public class SearchActionBar extends LinearLayout {
	private EditText mEtSearch;

	public SearchActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SearchActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SearchActionBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root adds the layout's views as children, so mEtSearch is ready
		// as soon as any constructor returns.
		View view = LayoutInflater.from(context).inflate(
				R.layout.actionbar_search, this);
		mEtSearch = (EditText) view.findViewById(R.id.mEtSearch);
	}
	
	public void addTextChangListener(TextWatcher watcher) {
		mEtSearch.addTextChangedListener(watcher);
	}

	/**
	 * Returns the text exactly as typed, without trimming.
	 */
	public String getSearch() {
		return mEtSearch.getText().toString();
	}
}
