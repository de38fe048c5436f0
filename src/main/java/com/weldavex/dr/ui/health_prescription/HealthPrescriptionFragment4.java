/*
 * Shows the patient's notice list with a search box. onCreateView calls initView, which creates
 * the adapter and adds the text watcher. It then calls getDate, which reads the patient id, shows
 * a progress dialog and queries notices. The handler stores the returned notices in datas and adds
 * them to the adapter. Each search filters datas on the device and also sends the text as a server
 * search.
 */
package com.weldavex.dr.ui.health_prescription;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.patient.Fragment4Adapter;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.http.xutil_task.NoticeTask;
import com.weldavex.dr.modle.Notice;
import com.weldavex.dr.ui.BaseFragment;
import com.weldavex.dr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthPrescriptionFragment4 extends BaseFragment {

	private ListView mPtLvListview;
	private Fragment4Adapter adapter;
	/**
	 * Replaced by the notices from a successful response. Until then, the search filters an empty
	 * list.
	 */
	private List<Notice> datas = new ArrayList<Notice>();
	/**
	 * Set in getDate rather than initView, but getDate runs right after initView, before any
	 * typing can happen.
	 */
	private String userid;
	private EditText mEtsearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.healthprescription_fragment4,
				container, false);
		initView(view);
		// Runs after initView, so the adapter exists before the response can be added to it.
		getDate();
		return view;
	}

	private void initView(View view) {
		mPtLvListview = (ListView) view.findViewById(R.id.mPtLvListview);
		adapter = new Fragment4Adapter(getActivity());
		mPtLvListview.setAdapter(adapter);

		// 搜索
		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);

		mEtsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimmed, so blank input is treated as empty and restores the full list.
				String name = s.toString().trim();

				if (!TextUtils.isEmpty(name)) {
					List<Notice> list = new ArrayList<Notice>();
					for (int i = 0; i < datas.size(); i++) {

						// A notice matches when its doctor name, creation time or text contains
						// the search text. All three fields must be non-null for the test to run.
						// For example, "2" matches any creation time that contains the digit 2.
						if (datas.get(i).getDoctorName().contains(name) || datas.get(i).getCreateTime().contains(name) || datas.get(i).getText().contains(name) ) {
							list.add(datas.get(i));
						}
					}
					// Clearing first leaves only the current matches in the adapter.
					adapter.clearDatas();
					adapter.addDatas(list);
					// The same handler receives this search, but its switch only handles the
					// HEALTH_NOTICE result code.
					HealthPrescriptionControllerTask.getInstance()
							.QueryHealthRecipeSearchList(userid, name, handler);

				} else {
					// Empty text shows every stored notice again.
					adapter.clearDatas();
					adapter.addDatas(datas);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getDate() {
		showProgreessDialog("数据加载中");
		userid = Constants.getPatientId();
		// The reply arrives as a message whose what is HEALTH_NOTICE.
		NoticeTask.getInstance().QueryNoticeList(userid, handler);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Constants.HEALTH_NOTICE:// 通知列表查询结果
				dismissProgressDialog();
				doMsgEnvent(msg);
				break;
			}
		};

		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			// arg1 carries the outcome: 13 network error or refusal, 99 no data, 11 parse failure, 12 success
			// with the notice list in obj.
			switch (msg.arg1) {
			case Constants.HTTP_ERROR_NET:

				ToastUtils.showMessage(getActivity(), "HTTP_ERROR_NET");
				break;
			case Constants.HTTP_NO_DATA:// 没有数据

				ToastUtils.showMessage(getActivity(), "没有数据");
				break;
			case Constants.HTTP_PARSE_ERROR:// 数据解析失败
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(getActivity(), "网络错误");

				break;
			case Constants.HTTP_OK: // 请求成功
				// datas stays empty until this branch runs. It is the source the search filters
				// from.
				datas = (List<Notice>) msg.obj;
				// This adds rows without clearing the adapter first.
				adapter.addDatas(datas);
				break;
			}

		}
	};
}
