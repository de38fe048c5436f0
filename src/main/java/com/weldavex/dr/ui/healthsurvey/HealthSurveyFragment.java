/*
 * Shows the patient's survey records in a ListView with a search box above it. initView loads the
 * full list with QueryHealthSurvey. Each text change either searches with the trimmed keyword or
 * reloads the full list when the box is empty. Every request reports to handler, which closes the
 * progress dialog and then swaps the adapter's list, opens HealthQuestionnaire with a returned
 * url, or shows a toast on error.
 */
package com.weldavex.dr.ui.healthsurvey;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.weldavex.dr.http.xutil_task.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthControllerTask;
import com.weldavex.dr.modle.HealthSurvet;
import com.weldavex.dr.ui.BaseFragment;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

import java.util.List;

public class HealthSurveyFragment extends BaseFragment {
	private static final String TAG = HealthSurveyFragment.class.getSimpleName();
	private Context mContext;
	private View view;

	private EditText mEtsearch;
	private ListView mlvHealthSurvey;
	private HealthSurveyAdapter mAdapter;
	private List<HealthSurvet> healthSurvets;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate");
		// Set before super.onCreate; the adapter and the toasts use this context.
		mContext = this.getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		// With a null parent, the root's XML layout parameters are not resolved against container.
		view = inflater.inflate(R.layout.activity_health_survey, null);
		initView();
		return view;
	}

	private void initView() {
		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);
		mlvHealthSurvey = (ListView) view.findViewById(R.id.mlvHealthSurvey);
		mAdapter = new HealthSurveyAdapter(mContext);
		mlvHealthSurvey.setAdapter(mAdapter);
		showProgreessDialog("获取数据中");
		// The first load starts as soon as the view is built, so the list is fetched again each
		// time onCreateView runs.
		HealthControllerTask.getInstance().QueryHealthSurvey(com.weldavex.Constants.getPatientId(), handler);
		mEtsearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change sends a new request and shows the dialog again. Responses are
				// applied in the order they reach handler, so the last to arrive decides the rows.
				String keyword = s.toString().trim();
				Logger.i(TAG, "----------------:"+keyword);
				// Non-empty trimmed text searches by patient id. Empty text reloads the full list.
				if (!TextUtils.isEmpty(keyword)) {
					showProgreessDialog("获取数据中");
					HealthControllerTask.getInstance().QueryHealthSurveySearch(com.weldavex.Constants.getPatientId(), keyword, handler);
				}else{
					showProgreessDialog("获取数据中");
					HealthControllerTask.getInstance().QueryHealthSurvey(com.weldavex.Constants.getPatientId(), handler);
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
	/**
	 * Created when the fragment is constructed on the UI thread, so results are handled on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SURVEY_RECORD:
				// SURVEY_RECORD results carry a list and SURVEY results carry a url string; the
				// second argument picks the branch in doMsgEvent.
				doMsgEvent(msg, 28);
				break;
			case Constants.SURVEY:
				doMsgEvent(msg, 36);
				break;
			default:
				break;
			}
		}

		// msg.arg1 为请求结果类型；请求类型 36 返回问卷地址，其余返回问卷列表
		@SuppressWarnings("unchecked")
		private void doMsgEvent(Message msg, int reqType) {
			// Closed for every result, including errors, so any one response closes a dialog
			// opened by an earlier request.
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				Logger.i(TAG, "success msg:" + msg.obj);
				if(reqType==36){
					String url = (String) msg.obj;
					HealthQuestionnaire.startActivity(mContext, url);
				}else{
					// Unchecked cast: for any reqType other than 36, obj must be a List of
					// HealthSurvet.
					healthSurvets = (List<HealthSurvet>) msg.obj;
					// A null result keeps the rows already shown; an empty one empties the list,
					// so a search with no match shows no rows.
					if (healthSurvets != null) {
						// This empties the list object the adapter kept from the previous result,
						// and then the new list replaces it.
						mAdapter.clearData();
						mAdapter.setHealthSurvets(healthSurvets);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case Constants.DATA_ERROR:
				String errorMsg = (String) msg.obj;
				// A null or empty message shows no toast.
				if (!TextUtils.isEmpty(errorMsg)) {
					ToastUtils.showMessage(mContext, errorMsg);
				}
				break;
			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(mContext, "网络出现错误，请重试");
				break;
			case Constants.HTTP_PARSE_ERROR:
				Logger.e(TAG, "HTTP_PARSE_ERROR");
				ToastUtils.showMessage(mContext, "网络出现错误，请重试");
				break;
			default:
				break;
			}
		}
	};
}
