/*
 * Lists the user's bills with a text filter; IncomeBillActivity shows it as one of its tabs.
 * onCreateView inflates the layout, gives myBills a new empty list, builds the adapter on it and
 * then requests the bills, so each time the view is rebuilt the list starts empty and is fetched
 * again. A successful reply replaces myBills and the adapter's list. The search watcher filters
 * myBills the same way the article screen does: a new match list per edit, toString containment,
 * and the full list back on a blank query.
 */
package com.weldavex.dr.ui.personal;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.MyBillAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MyBillTask;
import com.weldavex.dr.modle.MyBill;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单
 */
public class MyBillFragment extends Fragment {

	private static final String TAG = MyBillFragment.class.getSimpleName();

	private View view;

	private PullToRefreshListView pull_refresh_list;

	private List<MyBill> myBills;

	private MyBillAdapter mAdapter;

	private SearchActionBar mSearchActionBar;

	private List<MyBill> mySearchBills;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		view = inflater.inflate(R.layout.common_list_search, null);
		// Must come before initView, since the adapter is built on this list.
		myBills = new ArrayList<MyBill>();
		initView();
		// Runs after initView, so the callback finds mAdapter already set.
		getData();
		return view;
	}

	private void getData() {
		MyBillTask task = new MyBillTask();
		task.setParserType(task.TYPE_OBJ_LIST, MyBill.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				// The reply replaces the list that the filter scans; only a non-null reply is
				// handed to the adapter.
				myBills = (List<MyBill>) response;
				
				if (myBills != null) {
					Logger.d(TAG, "onSuccess:" + myBills.toString());
					mAdapter.setMyBills(myBills);
					mAdapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onNetError(VolleyError error) {
				// Toasts use getActivity() as the context.
				ToastUtils.showMessage(getActivity(), "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				ToastUtils.showMessage(getActivity(), response.toString());
			}
		});
	}

	private void initView() {
		pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new MyBillAdapter(myBills, getActivity());
		pull_refresh_list.setAdapter(mAdapter);
		mSearchActionBar = (SearchActionBar) view.findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A blank query shows all bills; otherwise untrimmed text is matched,
				// case-sensitively, against each bill's toString.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					for (int i = 0; i < myBills.size(); i++) {
						MyBill myBill = myBills.get(i);
						if (myBill.toString().contains(s)) {
							mySearchBills.add(myBill);
						}
					}
					mAdapter.setMyBills(mySearchBills);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setMyBills(myBills);
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Each edit gets a fresh match list, so typing "a" then "ab" ends with only the
				// bills containing "ab".
				mySearchBills = new ArrayList<MyBill>();

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
