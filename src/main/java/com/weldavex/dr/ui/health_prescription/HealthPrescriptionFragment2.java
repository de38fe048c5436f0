/*
 * Shows the patient's food list in a list that can be searched. onCreateView reads the patient id,
 * wires the search box, then creates the adapter and asks MeridianTask for the food list. The
 * result comes back through the handler, which stores it in mFoodLists. Every change to the search
 * text filters that stored list on the device. Tapping a row opens the detail screen for that
 * row's food id.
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
import com.weldavex.dr.adapter.patient.FragmentFoodListAdapter;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.http.xutil_task.MeridianTask;
import com.weldavex.dr.modle.patient.FoodList;
import com.weldavex.dr.ui.BaseFragment;
import com.weldavex.dr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthPrescriptionFragment2 extends BaseFragment {

	private View view;
	private String userid;
	private ListView mF3Listview;


	private FragmentFoodListAdapter mAdapter;

	/**
	 * Starts as an empty list so the search loop always has something to iterate. The handler
	 * replaces it rather than adding to it.
	 */
	private List<FoodList> mFoodLists = new ArrayList<FoodList>();
	private EditText mEtsearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.healthprescription_fragment3,
				container, false);
		// Read once here. Both the food-list query and every search request send this id.
		userid = Constants.getPatientId();

		initView(view);
		// getDate needs mF3Listview, which initView looks up, so initView must run first.
		getDate();
		return view;
	}

	private void initView(View view) {

		mF3Listview = (ListView) view.findViewById(R.id.mF3Listview);
		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);
		
		
		//搜索
		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);
		mEtsearch.addTextChangedListener(new TextWatcher() {

			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is trimmed, so a box holding only spaces counts as empty and shows the
				// full list again.
				String name = s.toString().trim();
				if(!TextUtils.isEmpty(name)) {
					List<FoodList> list = new ArrayList<FoodList>();
					for(int i =0 ; i<mFoodLists.size(); i++) {
						
						// Matching is a case-sensitive substring test on each item's toString
						// text. For example, "egg" matches text containing "egg" but not "Egg".
						if(mFoodLists.get(i).toString().contains(name)) {
							list.add(mFoodLists.get(i));
						}
					}
					// The adapter is emptied before it is refilled, so rows from an earlier filter
					// do not stay behind.
					mAdapter.clearDatas();
					mAdapter.addDatas(list);
					// Besides the local filter, the typed text is also sent as a server search
					// through the same handler, whose switch only handles the food-list result
					// code.
					HealthPrescriptionControllerTask.getInstance().QueryHealthRecipeSearchList(userid, name, handler);
					
				}else {
					// Empty text puts back the whole fetched list, or nothing if the query has not
					// returned yet.
					mAdapter.clearDatas();
					mAdapter.addDatas(mFoodLists);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		


	}

	private void getDate() {
		// The handler closes this dialog when the food-list response arrives.
		showProgreessDialog("数据加载中");
		mAdapter = new FragmentFoodListAdapter(getActivity());
		mF3Listview.setAdapter(mAdapter);

		mF3Listview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// getItemAtPosition reads from the adapter, so the id comes from the row
						// as shown after filtering, not from mFoodLists at that index.
						String foodid = ((FoodList) parent.getItemAtPosition(position)).getId();
						HealthFoodDetailActivity.startActivity(getActivity(), foodid);
						
						
					}
				});

		MeridianTask.getInstance().QuerFoodList(userid, handler);
	}

	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that builds this fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Constants.FOODLIST:// 食物列表查询结果
				dismissProgressDialog();
				doMsgEnvent(msg);
				break;

			}

		};

		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			// arg1 carries the outcome: 13 network error or refusal, 99 no data, 11 parse failure, 12 success
			// with the list in obj. Any other value only closes the dialog.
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

				// Clearing first means a repeated response replaces the rows instead of adding to
				// them.
				mAdapter.clearDatas();
				// mFoodLists stays empty until this branch runs. It is the source the search
				// filters from.
				mFoodLists = (List<FoodList>) msg.obj;
				mAdapter.addDatas(mFoodLists);

				break;
			}

		}
	};
}
