/*
 * Lists the user's articles with a text filter. initView makes an empty list and adapter, opens an
 * article's URL on a row tap, attaches the search watcher and starts a MyArticlTask whose success
 * callback installs the reply. For each edit, beforeTextChanged gives mSearchArticles a new list
 * and onTextChanged fills it with the articles whose toString contains the typed text. A blank
 * query puts mArticles back on the adapter. The right action-bar button only shows a toast.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.MyArticlAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MyArticlTask;
import com.weldavex.dr.modle.Article;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

public class MyArticlActivity extends BaseActivity {


	private static final String TAG = MyArticlActivity.class.getSimpleName();

	private Context mContext;

	private PullToRefreshListView pull_refresh_list;

	private SearchActionBar mSearchActionBar;

	private MyArticlAdapter mAdapter;

	/**
	 * Full list from the server; the filter always scans this list, never the filtered one.
	 */
	private List<Article> mArticles;

	/**
	 * Null until the first edit, then a new list per edit, since TextWatcher calls
	 * beforeTextChanged before onTextChanged; so earlier matches never pile up.
	 */
	private List<Article> mSearchArticles;

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyArticlActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_search);
		mContext = this;
		initActionBar("我的文章");
		// The add button opens no screen; it only shows a toast.
		mcActionBar.setRightImageBtn(R.drawable.editor_add_selected, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showMessage(mContext, "请登录www.doctor-portal.example网站去添加新文！");
			}
		});
		initView();
	}

	@Override
	protected void initView() {
		mArticles = new ArrayList<Article>();
		mAdapter = new MyArticlAdapter(mArticles, mContext);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull-to-refresh is off, so the list loads once per initView.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setAdapter(mAdapter);
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read from what the list shows (its header row included), which is the
				// filtered list during a search.
				DoctorArticlActivity.startActivity(mContext, ((Article) parent.getItemAtPosition(position)).getUrl());
			}
		});
		mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The emptiness test trims, but the match below uses the raw text: "  " shows the
				// full list, while " ab" only matches text containing " ab" with its leading
				// space.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					for (int i = 0; i < mArticles.size(); i++) {
						Article article = mArticles.get(i);
						// contains is case-sensitive and compares against the whole toString text
						// of the article.
						if (article.toString().contains(s)) {
							mSearchArticles.add(article);
						}
					}
					mAdapter.setmArticles(mSearchArticles);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setmArticles(mArticles);
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mSearchArticles = new ArrayList<Article>();

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		MyArticlTask task = new MyArticlTask();
		// Asks for a list of Article, which is why onSuccess can cast the response to
		// List<Article>.
		task.setParserType(task.TYPE_OBJ_LIST, Article.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				// The reply replaces mArticles, unless it is null. A null or empty reply leaves the
				// adapter on its previous list.
				if (response != null) {
					mArticles = (List<Article>) response;
				}
				if (mArticles != null && mArticles.size() > 0) {
					mAdapter.setmArticles(mArticles);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNetError(VolleyError error) {
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				// The error payload's toString becomes the toast text.
				ToastUtils.showMessage(mContext, response.toString());
			}
		});

	}

}
