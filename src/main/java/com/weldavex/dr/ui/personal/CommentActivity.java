/*
 * Shows the member comments in a list that does not refresh, and lets the user filter them with a
 * search box. initView builds the empty list and adapter and wires the search watcher. It then
 * starts a single request whose success callback swaps in the received comments. Search scans
 * mComments, so it finds nothing until that request has succeeded.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.MyCommentAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MyCommentTask;
import com.weldavex.dr.modle.Comment;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

	private static final String TAG = CommentActivity.class.getSimpleName();
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Full comment list. It starts empty and is replaced by the server's list on success.
	 */
	private List<Comment> mComments;

	private MyCommentAdapter mAdapter;

	private Context mContext;

	private SearchActionBar mSearchActionBar;
	/**
	 * Matches for the current search text, recreated before every edit.
	 */
	private List<Comment> mSearchComments;

	public static void startActivity (Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CommentActivity.class);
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
		initActionBar("会员评论");
		initView();

	}
	@Override
	protected void initView() {
		mComments = new ArrayList<Comment>();

		mAdapter = new MyCommentAdapter(mComments,mContext);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Both pull gestures are off, so the list is loaded once per screen creation.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setAdapter(mAdapter);


		mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank or whitespace-only text brings back the full list.
				if (!TextUtils.isEmpty(s.toString().trim())){
					for (int i = 0; i < mComments.size(); i ++ ){
						Comment comment = mComments.get(i);
						Logger.d(TAG, "comment:" + comment + ",s:" + s);
						// Case-sensitive substring match against the comment's string form.
						if (comment.toString().contains(s)){
							mSearchComments.add(comment);
						}
					}
					Logger.d(TAG, "mSearchComments:" + mSearchComments.toString());
					mAdapter.setmComments(mSearchComments);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setmComments(mComments);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// A fresh list for each edit, so matches from earlier text do not pile up.
				mSearchComments = new ArrayList<Comment>();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Started after the adapter and watcher are set up, so the callback always finds mAdapter
		// assigned.
		MyCommentTask task = new MyCommentTask();
		task.setParserType(task.TYPE_OBJ_LIST, Comment.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				// This replaces the field itself, unless the response is null, so later searches run
				// over the received list. A null or empty response leaves the adapter on its
				// earlier, initially empty, list.
				if (response != null) {
					mComments = (List<Comment>) response;
				}
				if (mComments != null && mComments.size() > 0 ) {
					mAdapter.setmComments(mComments);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNetError(VolleyError error) {
				// Failures only show a toast, and the list keeps what it showed before.
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				ToastUtils.showMessage(mContext, response.toString());
			}
		});
	}
}
