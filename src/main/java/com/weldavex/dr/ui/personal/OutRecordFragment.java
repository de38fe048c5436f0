/*
 * Shows a searchable list of OutRecord entries. onCreateView inflates a list-and-search layout and
 * binds an adapter to an initially empty list. It then fetches the records over HTTP and swaps
 * them into the adapter when the fetch succeeds. Typing in the search bar filters the fetched list
 * by substring match on each record's text form, and clearing the query restores the full list.
 * Pull-to-refresh is turned off, so the fetch runs once each time the view is created.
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
import com.weldavex.dr.adapter.OutRecordAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.OutRecordTask;
import com.weldavex.dr.modle.OutRecord;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

public class OutRecordFragment extends Fragment {
    private View view;
    private PullToRefreshListView pull_refresh_list;
    private OutRecordAdapter mAdapter;
    /**
     * The full fetched set. It starts empty so the adapter has a list before any response arrives,
     * and a successful response replaces it rather than adding to it.
     */
    private List<OutRecord> mOutRecords;
    private SearchActionBar mSearchActionBar;
    private static final String TAG = OutRecordFragment.class.getSimpleName();
    /**
     * Holds only the matches for the current query and is rebuilt on every text change. The
     * adapter shows this list while the trimmed query is non-empty.
     */
    private List<OutRecord> mSearchOutRecords;

    /**
     * 支取记录
     */
    public OutRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        view = inflater.inflate(R.layout.common_list_search, null);
        // Must exist before initView, because the adapter is constructed around this list.
        mOutRecords = new ArrayList<OutRecord>();
        initView();
        getData();
        return view;
    }

    private void getData() {
        OutRecordTask task = new OutRecordTask();
        // Declares that the response is a list of OutRecord objects, which is why onSuccess can
        // cast it to List<OutRecord>.
        task.setParserType(task.TYPE_OBJ_LIST, OutRecord.class);
        task.doStringGet();
        task.setCallBack(new ICallBack() {
            @Override
            public <T> void onSuccess(T response, String descr) {
                // The response replaces the list wholesale. A null response leaves the list, and
                // the adapter showing it, as they were.
                if (response != null) {
                    mOutRecords = (List<OutRecord>) response;
                    Logger.d(TAG, "onSuccess:" + mOutRecords.toString());
                    mAdapter.setmRecords(mOutRecords);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNetError(VolleyError error) {
                // Shows a fixed message for any network failure; the list is left as it was.
                ToastUtils.showMessage(getActivity(), "网络已断开，请检查网络设置");
            }

            @Override
            public <T> void onDataError(T response) {
                // Shows the response's own text as the error message.
                ToastUtils.showMessage(getActivity(), response.toString());
            }
        });
    }

    private void initView() {
        pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // DISABLED turns off pull gestures, so no refresh path ever calls getData again.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);

        mAdapter = new OutRecordAdapter(mOutRecords, getActivity());
        pull_refresh_list.setAdapter(mAdapter);

        mSearchActionBar = (SearchActionBar) view.findViewById(R.id.mSearchActionBar);
        mSearchActionBar.addTextChangListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A fresh list for each change keeps matches from an earlier query from piling up
                // in the results.
                mSearchOutRecords = new ArrayList<OutRecord>();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The emptiness test trims the query, but the match below uses the text as typed.
                // A query of " ab" therefore matches only records whose text contains " ab", space
                // included.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    for (int i = 0; i < mOutRecords.size(); i++) {
                        OutRecord outRecord = mOutRecords.get(i);
                        // Matching runs against the whole toString of the record, so any field
                        // that appears in that string can produce a hit.
                        if (outRecord.toString().contains(s)) {
                            mSearchOutRecords.add(outRecord);
                        }
                    }
                    mAdapter.setmRecords(mSearchOutRecords);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or whitespace-only query points the adapter back at the full
                    // fetched list.
                    mAdapter.setmRecords(mOutRecords);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
