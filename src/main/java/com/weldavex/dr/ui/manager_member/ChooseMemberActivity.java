/*
 * Shows the signed-in user's patients in a searchable list and records the tapped one as the
 * current patient. onCreate builds the views and then requests the list. On success, the full list
 * and the filtered list point at the same data, and the adapter shows it. Typing in the search bar
 * rebuilds the filtered list, and taps read from that filtered list, so the shown rows and the
 * data must stay in step. A tap stores the patient id and name, then opens the member info menu or
 * the project menu, depending on the launch flag.
 */
package com.weldavex.dr.ui.manager_member;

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
import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.ChooseMemberAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MyPatientTask;
import com.weldavex.dr.modle.MyPatient;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择会员
 *
 */
public class ChooseMemberActivity extends BaseActivity {
	/**
	 * Intent extra key. When it is true, a tapped patient leads to the member info menu; otherwise
	 * it leads to the project menu. A missing extra reads as false.
	 */
	public static final String CHOOSE = "choose_member";
	private static final String TAG = ChooseMemberActivity.class.getSimpleName();
	private Context mContext;
	
	private PullToRefreshListView pull_refresh_list;
	private ChooseMemberAdapter mAdapter;
	
	private SearchActionBar mSearchActionBar;
	
	/**
	 * Copied from the CHOOSE extra in onCreate and not changed afterwards.
	 */
	private boolean chooseMember ;
	
	/**
	 * Full list from the server; it stays null until the request succeeds.
	 */
	private List<MyPatient> myPatients;


	/**
	 * The list the adapter currently shows and that taps index into. It is the same object as
	 * myPatients when no search text is set.
	 */
	private List<MyPatient> mySearchPatients;
	
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ChooseMemberActivity.class);
		context.startActivity(intent);
	}
	
	public static void startActivity(Context context,boolean choose) {
		Intent intent = new Intent();
		intent.putExtra(CHOOSE, choose);
		intent.setClass(context, ChooseMemberActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.common_list_search);

		chooseMember = getIntent().getBooleanExtra(CHOOSE, false);
		initActionBar("选择会员");
		// initView has to run before getData, because the success callback writes into mAdapter.
		initView();

		showProgreessDialog("数据加载中");
		getData();
	}


	private void getData() {
		MyPatientTask task = new MyPatientTask(Constants.getUserBean().getUser_id());
		task.setParserType(task.TYPE_OBJ_LIST, MyPatient.class);
		task.doStringGet();
		
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				myPatients = (List<MyPatient>) response;
				mySearchPatients = myPatients;
				// When the response is null or empty the adapter is left untouched, so the list
				// stays blank with no message.
				if(myPatients!=null&&myPatients.size()>0){
					Logger.d(TAG, "myPatients:"+myPatients.toString());
					mAdapter.setMyPatients(myPatients);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, Constants.NETERROR);
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, response.toString());
			}

		});
	}

	@Override
	protected void initView() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull gestures are turned off, so the list loads once each time the screen is created.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		
		mAdapter  = new ChooseMemberAdapter(mContext);
		pull_refresh_list.setAdapter(mAdapter);
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position runs one ahead of the data index, so position 1 maps to index
				// 0 of the filtered list.
				String userid = mySearchPatients.get(position - 1).getPatient_id();
				String trueName = mySearchPatients.get(position - 1).getTrueName();
				
				// The id goes to Constants, which PatientInfoActivity reads. It also goes to
				// ConfigManager along with the name, which HealthMarkActivity and the chat entry
				// in ChooseProjectActivity read.
				Constants.savePatientId(userid);
				ConfigManager.savePatientId(mContext, userid);
				ConfigManager.savePatientName(mContext, trueName);
				
				if (chooseMember) {// 需要进入会员资料界面
					MemberInfoListActivity.startActivity(mContext);
				} else {
					ChooseProjectActivity.startActivity(mContext);
				}
			}
		});
		

		mSearchActionBar = (SearchActionBar) this.findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Whitespace-only text counts as empty and restores the full list. Otherwise the
				// untrimmed text is matched against each patient's toString, so typing "an" keeps
				// every patient whose string form contains "an".
				if(!TextUtils.isEmpty(s.toString().trim())){
					for (int i = 0; myPatients != null && i < myPatients.size(); i++) {
						MyPatient myPatient = myPatients.get(i);
						if(myPatient.toString().contains(s)){
							mySearchPatients.add(myPatient);
						}
						
					}
					mAdapter.setMyPatients(mySearchPatients);
					mAdapter.notifyDataSetChanged();
				}else{
					// Reassigning, not copying, makes the filtered list the full list again.
					mySearchPatients = myPatients;
					mAdapter.setMyPatients(myPatients);
					mAdapter.notifyDataSetChanged();
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// A fresh list is made before every edit, so onTextChanged fills it from scratch
				// instead of appending to earlier matches or to myPatients itself.
				mySearchPatients = new ArrayList<MyPatient>();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		
	}
}
