/*
 * Shows the current patient's health notes in a pull-to-refresh list, with a search box that
 * filters the notes already loaded, and opens AddDocumentActivity to edit a tapped note. onCreate
 * runs init, which starts the query in getData before the views are found. The reply comes back
 * through the handler, which fills mydatas (the search base) and the adapter. The refresh
 * listener, onRestart and the handler share isRefresh, which decides whether a reply replaces the
 * shown rows or is added after them. The handler uses pullToRefreshListView and adapter, so
 * findView and setData must have run before a reply is handled.
 */
package com.weldavex.dr.ui.healthdocument;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.dr.http.xutil_task.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthControllerTask;
import com.weldavex.dr.modle.Attach;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SelecTimePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案
 * 
 */
public class HealthDocumentActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "test";
	private ImageButton mImgLeft;
	private TextView mTvCenter;
	private PullToRefreshListView pullToRefreshListView = null;
	private String userid;
	private boolean isRefresh = false;
	private SelecTimePopupWindow popwindow;
	/**
	 * Notes from the latest reply. The search filters this list, not the rows in the adapter.
	 */
	List<HealthNote> mydatas = new ArrayList<HealthNote>();
	/**
	 * Reused buffer for search matches. It can be cleared on the next keystroke because addDatas
	 * copies its elements into the adapter's own list.
	 */
	List<HealthNote> newdatas = new ArrayList<HealthNote>();

	private HealthDocumentAdapter adapter;

	private EditText edSearch;

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HealthDocumentActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_document_main);
		mydatas.clear();
		init();
	}

	private void init() {
		// getData is called before findView and setData, so this relies on the reply being handled
		// through the handler after onCreate returns.
		isRefresh = false;
		getData();
		initTitle();
		findView();
		setData();
		setOnCliker();
	}

	private void setOnCliker() {

		edSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A note matches when its create time or content contains the typed text. Typing
				// "ab" keeps a note whose content is "tabs" and drops one with "a b". Empty text
				// is contained in every string, so clearing the box shows every loaded note again.
				newdatas.clear();
				if (mydatas != null) {
					for (HealthNote hn : mydatas) {
						if (hn.getCreateTime().contains(s) || hn.getContent().contains(s)) {
							newdatas.add(hn);
						}
					}
					adapter.clearDatas();
					adapter.addDatas(newdatas);
				}

			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The item is read through parent.getAdapter() rather than the adapter field, so
				// the position also counts any header rows the list adds.
				HealthNote note = (HealthNote) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getApplicationContext(), AddDocumentActivity.class);
				String attachJson = note.getAttachment();
				// Attachments are passed only when the note has attachment JSON that parses to a
				// list. The note itself and an "edit" extra are always added.
				if (!StringUtil.isNullOrEmpty(attachJson)) {
					List<Attach> lists = JsonUtil.parseArray(attachJson, Attach.class);
					if (lists != null)
						intent.putExtra("attachs", (Serializable) lists);
				}
				intent.putExtra("edit", "edit");
				intent.putExtra("note", note);
				startActivity(intent);
			}
		});

	}

	private void setData() {
		// The adapter is created only once, so calling setData again keeps the rows it already
		// holds.
		if (adapter == null) {
			adapter = new HealthDocumentAdapter(this);
		}
		pullToRefreshListView.setAdapter(adapter);
	}

	private void getData() {
		// The patient id is read on every query, so each reload follows the current patient.
		userid = com.weldavex.Constants.getPatientId();
		showProgreessDialog("数据加载中");
		// The search base is cleared on every query, so it holds only the latest reply even when
		// the adapter keeps earlier rows.
		mydatas.clear();
		HealthControllerTask.getInstance().QueryHealthNoteDay(userid, handler);
	}

	private void findView() {
		edSearch = (EditText) this.findViewById(R.id.ed_search);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_content);
		// Only pulling down from the top starts a refresh in this mode.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener2(pullToRefreshListView));
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {

		mTvCenter = (TextView) findViewById(R.id.ivTitleName);
		mImgLeft = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
		mTvCenter.setText("健康档案");

		mImgLeft.setBackgroundDrawable(null);
		mImgLeft.setImageResource(R.drawable.ic_back);
		mTvCenter.setTextColor(Color.WHITE);
		mImgLeft.setOnClickListener(this);

	}

	/**
	 * 用户数据处理消息集合
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only HEALTH_NOTE replies are handled. Any other message is ignored and leaves the
			// progress dialog open.
			switch (msg.what) {

			// 健康记录查询结果
			case Constants.HEALTH_NOTE:
				dismissProgressDialog();
				doMsgEnvent(msg);
				break;

			}
		}

		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			// arg1 carries the request status. On HTTP_OK, obj carries the list of notes.
			switch (msg.arg1) {

			// 操作成功
			case Constants.HTTP_OK:
				pullToRefreshListView.onRefreshComplete();
				List<HealthNote> datas = (List<HealthNote>) msg.obj;
				if (datas != null) {

					// Rows are appended to the search base. The adapter is emptied first only on a
					// pull-down or restart refresh (isRefresh); otherwise the rows are added after the
					// existing ones.
					mydatas.addAll(datas);
					if (isRefresh) {
						adapter.clearDatas();
					}
					adapter.addDatas(datas);
					if (datas.size() < 20) {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				break;

			// 网络错误
			case Constants.HTTP_ERROR_NET:
				// Every failure branch also ends the refresh, so the pull-down spinner does not
				// stay on screen.
				pullToRefreshListView.onRefreshComplete();
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
				break;

			// 数据解析失败
			case Constants.HTTP_PARSE_ERROR:
				Log.i(TAG, "数据解析失败");
				ToastUtils.showMessage(getApplicationContext(), "网络错误");
				pullToRefreshListView.onRefreshComplete();
				break;
			case Constants.HTTP_NO_DATA:
				// No notes: like a result, this ends the pull-down and empties the rows it refreshes.
				pullToRefreshListView.onRefreshComplete();
				if (isRefresh) {
					adapter.clearDatas();
				}
				ToastUtils.showMessage(getApplicationContext(), "没有数据");
				break;
			}
		}
	};
	private int currPage = 1;

	/**
	 * 刷新 获取数据操作
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			this.mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The "last updated" label shows the time of this pull as an abbreviated date and
			// time.
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			currPage = 1; // 第一页
			// isRefresh must be true before the result arrives so the old rows are replaced instead of
			// doubled.
			isRefresh = true;
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			currPage++;
			getData();
			// Resetting isRefresh after getData still takes effect, because the result is handled later
			// on the main thread. The next page is then appended.
			isRefresh = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivTitleBtnLeft:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected boolean isHideActionbar() {
		// The base action bar is hidden because initTitle sets up this screen's own title bar.
		return true;
	}

	@Override
	protected void onRestart() {
		// Reloads on return unless AddDocumentActivity.isBack is set. isRefresh is set so the reloaded
		// list replaces the shown rows.
		if (!AddDocumentActivity.isBack) {
			currPage = 1; // 第一页
			isRefresh = true;
			getData();
		}
		super.onRestart();
	}
}
