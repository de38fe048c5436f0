/*
 * Draws rows the same way as DoctorArticlAdapter but takes its list at construction; setmArticles
 * only forwards to setArticles and does not refresh.
 */
package com.weldavex.dr.adapter;

import android.content.Context;

import com.weldavex.dr.modle.Article;

import java.util.List;

public class MyArticlAdapter extends DoctorArticlAdapter {

	public MyArticlAdapter(List<Article> articles, Context mContext) {
		super(mContext);
		setArticles(articles);
	}

	public void setmArticles(List<Article> articles) {
		setArticles(articles);
	}
}
