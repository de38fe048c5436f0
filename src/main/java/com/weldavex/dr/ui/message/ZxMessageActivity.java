/*
 * Shows the logged-in user's consultation messages in a pull-to-refresh list, loaded from the
 * server one page at a time, with a search box that filters the messages already loaded. onCreate,
 * onRestart and both pull gestures set the shared offset and mLists, then call getData. Its
 * callback appends the returned page to mLists and gives that list to the adapter. Pull-down and
 * restart clear the list and start again at offset 0, while pull-up asks for the next page.
 * Tapping a row opens the detail screen for that message's sender.
 */
package com.weldavex.dr.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.ZxMessageAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MessageListTask;
import com.weldavex.dr.modle.Message;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

public class ZxMessageActivity extends BaseActivity {
	private static final String TAG = ZxMessageActivity.class.getSimpleName();
	private PullToRefreshListView mRefreshListView;

	private ZxMessageAdapter mAdapter;

	/**
	 * Every page received since the last reset, in arrival order. The adapter shows this list
	 * whenever the search text is blank.
	 */
	private List<Message> mLists;

	/**
	 * Matches for the current search text, rebuilt on each edit. The adapter shows this list while
	 * a search is active.
	 */
	private List<Message> mSearchLists;

	/**
	 * Page size sent with each request, and the step by which pull-up advances the offset.
	 */
	public static final int count = 20;

	/**
	 * Offset of the first record to request. Pull-up adds 20 (0, 20, 40...) and a failed page
	 * takes it back; pull-down or restart resets it to 0.
	 */
	private int index = 0;

	private Context mContext;

	public static void startActivity(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ZxMessageActivity.class);
		context.startActivity(intent);
	}

	private SearchActionBar mSearchActionBar;
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zx_message);
		mContext = this;
		initActionBar("咨询消息");
		initView();
		showProgreessDialog("数据获取中");
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen drops the loaded pages and reloads from offset 0. It also
		// turns pull-up back on in case an empty page had turned it off.
		index = 0;
		mLists.clear();
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		getData();
	}

	private void getData(){
		// Asks for count records starting at index for the logged-in user, parsed as a list of
		// Message.
		MessageListTask task = new MessageListTask(Constants.getUserBean().getUser_id(), index, count);
		task.setParserType(task.TYPE_OBJ_LIST, Message.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				mRefreshListView.onRefreshComplete();
				List<Message> mMsgList = (List<Message>) response;
				if(mMsgList != null) {
					Logger.d(TAG,"index :" + index +",MessageList:" + mMsgList.toString());
					// Pages are appended, so at index 40 the list grows from 40 entries to at most
					// 60. Re-pointing the adapter at mLists also replaces any filtered view being
					// shown.
					mLists.addAll(mMsgList);
					mAdapter.setmMessageLists(mLists);
					mAdapter.notifyDataSetChanged();
				} else{
					// A null page counts as the end of the data. Only pull-down stays enabled
					// until a reset sets BOTH again.
					mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				// A failed page is asked for again by the next pull-up.
				if (index > 0) {
					index -= count;
				}
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
				mRefreshListView.onRefreshComplete();
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				// Same rollback as for a network error: a failed request at offset 40 leaves index
				// at 20.
				if (index > 0) {
					index -= count;
				}
				ToastUtils.showMessage(mContext, response.toString());
				mRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void initView() {

		mLists = new ArrayList<Message>();
		mAdapter = new ZxMessageAdapter(mContext);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				index = 0;
				mLists.clear();
				mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				index += count;
				getData();
			}
		});
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.i(TAG,"onItemClick position:" + position);
				// The clicked position is one ahead of the adapter's list, so position 1 reads
				// element 0. The row comes from whichever list the adapter holds, filtered or
				// full.
				String truename = mAdapter.getmMessageLists().get(position-1).getTruename();
				String sendid = mAdapter.getmMessageLists().get(position-1).getUserid();
				MessageDetailActivity.startActivity(mContext,truename,sendid);
			}
		});

		mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty and brings back the full list.
				if (!TextUtils.isEmpty(s.toString().trim())){
					for (int i = 0; i < mLists.size(); i ++ ){
						Message message = mLists.get(i);
						// A message matches when the typed text appears anywhere in its string
						// form. The match is case-sensitive.
						if (message.toString().contains(s)){
							mSearchLists.add(message);
						}
					}
					mAdapter.setmMessageLists(mSearchLists);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setmMessageLists(mLists);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before each edit, so every change filters into a fresh list and does not
				// add to earlier matches.
				mSearchLists = new ArrayList<Message>();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
