/*
 * Shows the patient's meridian list with a search box that filters by name. onCreateView shows a
 * progress dialog, looks up the views, adds the text watcher, and then calls getDateMeridianList.
 * That method creates the adapter, sets the row-click handler that opens the meridian detail
 * screen, and starts the query. The handler's result handling saves the returned list in list and
 * fills the adapter. Each search then filters that saved list on the device.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.patient.Fragment3Adapter;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.http.xutil_task.MeridianTask;
import com.weldavex.dr.modle.MeridianList;
import com.weldavex.dr.ui.BaseFragment;
import com.weldavex.dr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthPrescriptionFragment3 extends BaseFragment {

	private View view;
	private ListView mF3Listview;
	/**
	 * Replaced as a whole by a successful response. Until then, filtering runs over this empty
	 * list and finds nothing.
	 */
	private List<MeridianList> list = new ArrayList<MeridianList>();
	private Fragment3Adapter adapter;
	private String userid;
	private EditText mEtsearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.healthprescription_fragment3,
				container, false);
		// Shown here and shown again in getDateMeridianList. The handler dismisses it when the
		// meridian result arrives.
		showProgreessDialog("数据加载中");
		userid = Constants.getPatientId();
		mF3Listview = (ListView) view.findViewById(R.id.mF3Listview);
		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);

		// 搜索
		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);
		mEtsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimming makes text of only spaces count as empty, which restores every row.
				String name = s.toString().trim();
				if (!TextUtils.isEmpty(name)) {
					List<MeridianList> matches = new ArrayList<MeridianList>();
					for (int i = 0; i < list.size(); i++) {
						// Only the name is checked, with a case-sensitive substring test. For
						// example, "liver" matches "liver meridian" but not "Liver".
						if (list.get(i).getName().contains(name)) {
							matches.add(list.get(i));
						}
					}
					// The adapter is cleared before the matches are added, so only current matches
					// are shown.
					adapter.clearDatas();
					adapter.addDatas(matches);
					// The typed text is also sent as a server search with this handler, whose
					// switch only handles the meridian-list result code.
					HealthPrescriptionControllerTask.getInstance()
							.QueryHealthRecipeSearchList(userid, name, handler);

				} else {
					// Blank text restores the full saved list.
					adapter.clearDatas();
					adapter.addDatas(list);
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

		// Must run after the lookups above, because it sets the adapter on mF3Listview.
		getDateMeridianList();
		return view;
	}

	private void getDateMeridianList() {
		showProgreessDialog("数据加载中");
		adapter = new Fragment3Adapter(getActivity());
		mF3Listview.setAdapter(adapter);
		mF3Listview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row comes from the adapter, so after filtering the id belongs to the
						// row that was tapped, not to list at that position.
						MeridianList meridianList = (MeridianList) parent
								.getItemAtPosition(position);
						HealthMerdianDetailActivity.startActivity(
								getActivity(), meridianList.getId());
					}
				});

		// The reply arrives as a message whose what is HEALTH_MERIDIANLIST.
		MeridianTask.getInstance().QueryMeridianList(userid, handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Constants.HEALTH_MERIDIANLIST:// 经络列表查询结果
				dismissProgressDialog();
				doMsgEnvent1(msg);
				break;
			}
		};

		private void doMsgEnvent1(Message msg) {
			dismissProgressDialog();
			// arg1 carries the outcome: 13 network error or refusal, 99 no data, 11 parse failure, 12 success
			// with the list in obj.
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

				// Clearing before adding stops a repeated response from doubling the rows.
				adapter.clearDatas();
				// list stays empty until this branch runs. It is the source the search filters
				// from.
				list = (List<MeridianList>) msg.obj;
				adapter.addDatas(list);

				break;
			}

		}
	};

}
