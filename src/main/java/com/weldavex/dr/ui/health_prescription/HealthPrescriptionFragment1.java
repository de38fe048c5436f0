/*
 * Lists the current patient's health recipes page by page in a pull-to-refresh list, and lets the
 * user search them from a text box. The first load, pull-downs, pull-ups, Enter and each text edit
 * all send a request through HealthPrescriptionControllerTask, with the handler below as the reply
 * target. The shared fields currPage and isRefresh tell the handler whether to clear the adapter
 * before adding rows and whether to step back a page on failure, so each caller sets them around
 * its request. Tapping a row opens the detail screen for that recipe.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.patient.Fragment1Adapter;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.HealthMove;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.ui.BaseFragment;
import com.weldavex.dr.util.ToastUtils;

public class HealthPrescriptionFragment1 extends BaseFragment { 

	/**
	 * Filled from Constants.getPatientId before the first request and sent with every list and
	 * search query.
	 */
	private String userid;
	private EditText mEtsearch;  
	/**
	 * True when the next reply should replace the list instead of appending to it. It starts
	 * false, so the first load appends to the empty adapter.
	 */
	private boolean isRefresh=false;
	private PullToRefreshListView mPtLvListview; 
	private Fragment1Adapter adapter;    
	/**
	 * The page number of this list: each opening starts at 1, a pull-down or a cleared search
	 * goes back to 1, and a next page that failed to load goes back one.
	 */
	private int currPage=1;   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		View view = inflater.inflate(R.layout.healthprescription_fragment, container , false); 
		initUserBean();
		initView(view);
		// userid and the list view have to exist before this call, because the request sends the
		// id and the reply writes into the list.
		getDate();
		return view;
	}
	
	private void initUserBean(){ 
		userid=Constants.getPatientId();
	}
/**
 * 获取数据
 */
	private void getDate(){ 
		
        showProgreessDialog("数据加载中"); 
  		// Asks for page currPage of the patient's recipes; the reply comes back through handler.
  		HealthPrescriptionControllerTask.getInstance().QueryHealthRecipeList(userid,currPage,handler); 
	} 
	
	private void initView(View view){    

		mEtsearch = (EditText) view.findViewById(R.id.mEtsearch);   
		mEtsearch.setOnKeyListener(new View.OnKeyListener() {  

			@Override 
			public boolean onKey(View v, int keyCode, KeyEvent event) { 
				System.out.println("keycode:-----------"+keyCode);
				switch (keyCode) {   

				// Enter with empty text reloads the list from page 1. Otherwise it runs a search
				// whose results replace the list. Returning false lets the EditText still receive
				// the key.
				case KeyEvent.KEYCODE_ENTER:
					String searchString = mEtsearch.getText().toString().trim();  
					if (TextUtils.isEmpty(searchString)) { 
						currPage=1;
						isRefresh=true;
						getDate(); 
					}else {  
						showProgreessDialog("数据加载中");  
						HealthPrescriptionControllerTask.getInstance().QueryHealthRecipeSearchList(userid,searchString,handler);  
						// Setting this after the request still takes effect, because the handler
						// reads it only when the reply message is dispatched, after this listener
						// returns.
						isRefresh=true;
						} 
					break; 
				default:
					break;
				} 
				return false; 
			} 
			
		});  
		mEtsearch.addTextChangedListener(new TextWatcher() {  
			/** 
			 * s 输入框中的内容 
			 * start 开头 
			 * before 原内容长度 
			 * count 新长度 
			 */ 
			public void onTextChanged(CharSequence s, int start, int before, int count) {   
				// Every edit sends a request. Clearing the box reloads the normal list from page 1
				// instead of searching.
				String searchString = s.toString().trim(); 
				System.out.println("###############################onTextChanged"+searchString);
				if (TextUtils.isEmpty(searchString)) {
					currPage=1;
					isRefresh=true;
					getDate(); 
				} else {
					showProgreessDialog("数据加载中"); 
					HealthPrescriptionControllerTask.getInstance().QueryHealthRecipeSearchList(userid,searchString,handler); 
					isRefresh=true;	
				}
			} 

			/**
			 * s 输入框中变化前的内容 
			 * start 开头 
			 * count 将被替换的长度 
			 * after 新长度 
			 */
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
				System.out.println("###############################beforeTextChanged");
			} 
			/**  
			 * s 输入框中变化后的内容 
			 */ 
			@Override
			public void afterTextChanged(Editable s) {  
				System.out.println("###############################afterTextChanged");
			}
		});
		
		mPtLvListview = (PullToRefreshListView) view.findViewById(R.id.mPtLvListview); 
		adapter = new Fragment1Adapter(getActivity());
		mPtLvListview.setAdapter(adapter); 
		
		// Both pull directions start enabled; the handler narrows this to pull-down only once a
		// page comes back short.
		mPtLvListview.setMode(PullToRefreshBase.Mode.BOTH);  
		mPtLvListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {  

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {  
				String label = DateUtils.formatDateTime( getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL); 
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down restarts from page 1, and its reply clears the list before adding
				// rows.
				currPage=1;  
				isRefresh=true;
				getDate(); 
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before it is requested. isRefresh false makes the reply
				// append and lets a failure undo the step; for example, if page 3 fails, currPage
				// goes back to 2.
				currPage++;    
				getDate(); 
				isRefresh=false;
			} 
			
		});   
		mPtLvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {  
				// Rows are HealthRecipeInfo items, and the recipe id is passed under recipe_id to
				// the detail screen.
				HealthRecipeInfo info =(HealthRecipeInfo) parent.getItemAtPosition(position);	 
				
				Intent intent = new Intent(getActivity(),HealthRecipeInfoActivity.class);
				
				intent.putExtra("recipe_id", info.getRecipeId());
				startActivity(intent);
				
				System.out.println("###########################点击我了亲###############################"+position+"####"+info.getRecipeId());
			}
			
		});
	} 
    
	/**
	 * Only what == 22 is handled. arg1 is the status: 12 is success with a HealthMove in obj, 11
	 * is a parse failure, 13 is a network error or refusal and 99 means no data.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HEALTH_MOVE:
                    doMsgEnvent(msg);
                    break;
                default:
                    break;
            }
        }
 
        private void doMsgEnvent(Message msg) {
        	// Any status closes the progress dialog, and each listed status also ends the pull
        	// animation.
        	dismissProgressDialog();
            switch (msg.arg1) {/*根据接口功能返回值status例举出正确错误等响应情况*/
                case Constants.HTTP_PARSE_ERROR:
                    Log.i("test","数据解析失败");
                    ToastUtils.showMessage(getActivity(), "网络错误");
                    mPtLvListview.onRefreshComplete();
                    // A next page that failed is asked for again on the next pull-up.
                    if (!isRefresh) {
                    	currPage--;
                    }
                    break;
                case Constants.HTTP_OK: /* 成功 */
                	mPtLvListview.onRefreshComplete();
                    HealthMove datas = (HealthMove) msg.obj;  
                    if (datas != null) { 
                    	 // The list is cleared before the empty check, so a refresh that returns
                    	 // no recipes leaves the list empty.
                    	 if (isRefresh) { 
                    		 adapter.clearDatas();
 						}
                    	  if (datas.getRecipe() ==null||datas.getRecipe().size()==0) { //如果是空为结尾标识
                    		  // An empty page adds nothing and leaves the pull mode unchanged.
                    		  break;
                    	  }  
                    	 
                         adapter.addDatas(datas.getRecipe());   
                         // With 20 rows to a full page, a reply of 15 rows turns pull-up off. A
                         // full 20 keeps it on, so one more pull-up may return nothing.
                         if (datas.getRecipe().size()<20) { //如果少于20条为最后一页
                        	 mPtLvListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                         } else {
                        	 mPtLvListview.setMode(PullToRefreshBase.Mode.BOTH);
                         }
                    }
                    break;
                case Constants.HTTP_NO_DATA:
                	mPtLvListview.onRefreshComplete();
                    ToastUtils.showMessage(getActivity(), "没有数据");
                    break;
                case Constants.HTTP_ERROR_NET: 
                	mPtLvListview.onRefreshComplete();
                    ToastUtils.showMessage(getActivity(), "HTTP_ERROR_NET");
                    // As with a parse error, a failed next page is given back so the next pull-up
                    // asks for it again.
                    if (!isRefresh) {
                    	currPage--;
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
