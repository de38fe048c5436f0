/*
 * Shows a paged list of food prescriptions under two tabs, "常用" (isAll false) and "全部" (isAll
 * true), with keyword search and long-press actions. The tab, the static START offset and the
 * isSearch flag decide which page request runs; getData or getSearchData fetches one COUNT-sized
 * page at START, and its callback appends the rows to mAllFoodLists or mSearchFoodLists before
 * handing that list to the adapter. Pull-up advances START, while tab switches, deletions and
 * search edits reset it to 0 and start a fresh list. Long-pressing an entry adds it to the common
 * list in the all tab, or deletes it from the common tab. Tapping an entry opens
 * HealthFoodDetailActivity with its id.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.Constants;
import com.weldavex.dr.MainActivity;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.FoodManagerAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddCommonRecipeTask;
import com.weldavex.dr.http.task.DeletCommonRecipeTask;
import com.weldavex.dr.http.task.FoodListSearchTask;
import com.weldavex.dr.http.task.FoodListTask;
import com.weldavex.dr.modle.FoodList;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

//处方-膳食
public class FoodManagerActivity extends BaseActivity implements View.OnClickListener{
	private final static String TAG=FoodManagerActivity.class.getSimpleName();
	private View mLayoutCommonSearchList;
	private FoodManagerAdapter mAdapter;
	/**
	 * Static, so the offset is shared by every instance; onCreate and getRefresh set it back to
	 * 0.
	 */
	private static int START=0;
	/**
	 * Page size. START moves in steps of it, so the third page is requested with START=40.
	 */
	private final static int COUNT=20;
	/**
	 * Rows of the current tab accumulated page by page. It is replaced with a new list, not
	 * cleared, on refresh and when the search text goes blank.
	 */
	private List<FoodList>mAllFoodLists;
	/**
	 * Selected tab, sent with every list and search request. It starts false, so the first load is
	 * the common tab.
	 */
	private boolean isAll=false;
	private PullToRefreshListView pull_refresh_list;
	/**
	 * True while the search bar holds a non-blank keyword; pull-up then loads more search results
	 * instead of tab rows.
	 */
	private boolean isSearch;
	private boolean fromManager;
	private boolean fromBaseRecipe;
	private TextView mTvCommonUse;
	private TextView mTvAll;
	private CommonActionBar mActionBar;
	private Context mContext;
	private SearchActionBar mSearchActionBar;
	/**
	 * Holds the results for the current keyword only. A new list is created per keyword, and
	 * callbacks compare against it to detect stale replies.
	 */
	private List<FoodList> mSearchFoodLists;

	public static void startActivity(Context context){
		Intent intent=new Intent();
		intent.setClass(context, FoodManagerActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The flag is read in onCreate as the "fromManager" extra, which defaults to false, so the
	 * one-argument overload behaves like passing false.
	 */
	public static void startActivity(Context context,boolean fromManager){
		Intent intent=new Intent();
		intent.putExtra("fromManager", fromManager);
		intent.setClass(context, FoodManagerActivity.class);
		context.startActivity(intent);
	}
	
	public static void startActivityFromBaseRecipe(Context context,boolean fromBaseRecipe){
		Intent intent=new Intent();
		intent.putExtra("fromBaseRecipe", fromBaseRecipe);
		intent.setClass(context, FoodManagerActivity.class);
		context.startActivity(intent);
	}

	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports);
		mContext=this;
		// Resets the offset, which may still hold a value left by an earlier instance.
		START=0;
		fromManager=getIntent().getBooleanExtra("fromManager", false);
		fromBaseRecipe=getIntent().getBooleanExtra("fromBaseRecipe", false);
		initActionBar();
		initView();
		// The dialog is dismissed by whichever callback of getData's request fires.
		showProgreessDialog("数据获取中");
		getData();
	}

	private void getData() {
		// Asks for the page at START of the tab chosen by isAll; each reply is appended, not
		// substituted.
		FoodListTask task=new FoodListTask(isAll,START,COUNT);
		task.setParserType(task.TYPE_OBJ_LIST, FoodList.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				pull_refresh_list.onRefreshComplete();
				@SuppressWarnings("unchecked")
				List<FoodList>mFoodLists=(List<FoodList>)response;
				// An empty or null page means no further rows, so pull-up is switched off until a
				// refresh or search edit sets PULL_FROM_END again.
				if(mFoodLists!=null&&mFoodLists.size()>0){
					Logger.d(TAG, "mFoodLists:"+mFoodLists.toString());
					mAllFoodLists.addAll(mFoodLists);
					mAdapter.setmFoodLists(mAllFoodLists);
				}else {
					pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				
				// The hint appears only in the common tab and only when nothing at all has loaded,
				// not when a later page comes back empty.
				if(!isAll&&mAllFoodLists.size()==0){
					ToastUtils.showMessage(mContext,"请到“全部”页面，找到您认为会常用的处方。长按某条处方，可以将该条处方加入“常用”页面！");
				}
				
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				// A failed pull-up ends the refresh and steps back a page, so the next pull-up asks
				// for the same page again.
				pull_refresh_list.onRefreshComplete();
				START=Math.max(0, START-COUNT);
				ToastUtils.showMessage(mContext, Constants.NETERROR);
			}
			
			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext,response.toString());	
			}
		});
	}
	
	private void getSearchData(String keyword) {
		// Same paging as getData, but filtered by keyword and appended to mSearchFoodLists.
		FoodListSearchTask task=new FoodListSearchTask(isAll,START,COUNT,keyword);
		task.setParserType(task.TYPE_OBJ_LIST, FoodList.class);
		task.doStringGet();
		// Captures the list in use when the request is sent; the success callback compares
		// references with it to tell whether the keyword has changed since.
		final List<FoodList> searchFoodLists=mSearchFoodLists;
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				// A late reply for an earlier keyword, or for a search since cleared, is dropped.
				if(searchFoodLists!=mSearchFoodLists||!isSearch){
					return;
				}
				dismissProgressDialog();
				pull_refresh_list.onRefreshComplete();
				@SuppressWarnings("unchecked")
				List<FoodList>mFoodLists=(List<FoodList>)response;
				if(mFoodLists!=null&&mFoodLists.size()>0){
					Logger.d(TAG, "mFoodLists:"+mFoodLists.toString());
					// The caller replaces mSearchFoodLists before each keyword, and a reply for
					// another keyword's list is dropped above, so results are not merged.
					mSearchFoodLists.addAll(mFoodLists);
					mAdapter.setmFoodLists(mSearchFoodLists);
				}else {
					// No hits at all empties the visible list rather than leaving the previous
					// results shown; an empty further page keeps the hits already shown.
					if (mSearchFoodLists.size() == 0) {
						mAdapter.clearData();
					}
					pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				pull_refresh_list.onRefreshComplete();
				// Steps back a page like getData's handler; max keeps START from going below 0
				// when the first page fails.
				START=Math.max(0, START-COUNT);
			}
			
			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();	
			}
		});
	}
	
	@Override
	protected void initView() {
		mAllFoodLists=new ArrayList<FoodList>();
		mTvCommonUse=(TextView) findViewById(R.id.mTvCommonUse);
		mTvAll=(TextView) findViewById(R.id.mTvAll);
		mTvCommonUse.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		
		mLayoutCommonSearchList=findViewById(R.id.mLayoutCommonSearchList);
		pull_refresh_list=(PullToRefreshListView) mLayoutCommonSearchList.findViewById(R.id.pull_refresh_list);
		mAdapter=new FoodManagerAdapter(mContext);
		if(fromBaseRecipe){
			mAdapter.setFromBaseRecipe(true);
		}
		pull_refresh_list.setAdapter(mAdapter);
		// Only pull-from-end paging is offered; the pull-down handler below does nothing.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advance the offset before loading so the next page, not the same one, is
				// fetched, of the search in progress if there is one.
				START+=COUNT;
				if (isSearch) {
					getSearchData(mSearchActionBar.getSearch().trim());
				} else {
					getData();
				}
			}
		});
		
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The code treats list position 1 as adapter index 0, so it subtracts one before
				// reading the row.
				String foodId=mAdapter.getmFoodLists().get(position-1).getId();
				HealthFoodDetailActivity.startActivity(mContext,foodId);
			}
		});
		
		// Registered on the inner ListView. The all tab offers to add the row to the common list,
		// and the common tab offers to delete it.
		pull_refresh_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isAll){
					// Already shifted by one here; showSigleChooseDialog indexes the list the
					// adapter shows.
					showSigleChooseDialog(position-1);
				}else {
					// Copied into a final local so the dialog's click listener can read the
					// long-pressed position.
					final int pos=position;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setMessage("是否将该条处方删除？"); 
					// The confirming action "确定" sits in the negative button slot and "取消" in the
					// positive one; swapping them would change which button deletes.
					builder.setNegativeButton("确定",new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FoodList foodList=mAdapter.getmFoodLists().get(pos-1);
							DeletCommonRecipeTask task=new DeletCommonRecipeTask(foodList.getId(),"food");
							showProgreessDialog("数据请求中");
							task.setParserType(task.TYPE_STRING, null);
							task.doStringGet();
							task.setCallBack(new ICallBack() {
								@Override
								public <T> void onSuccess(T response, String descr) {
									dismissProgressDialog();
									ToastUtils.showMessage(mContext,descr);
									// Reloads the tab from its first page into a fresh list, so
									// the deleted entry is gone and earlier pages stay.
									getRefresh();
								}
								
								@Override
								public void onNetError(VolleyError error) {
									dismissProgressDialog();
									ToastUtils.showMessage(mContext,"网络已断开，请检查网络设置");
								}
								
								@Override
								public <T> void onDataError(T response) {
									dismissProgressDialog();
									ToastUtils.showMessage(mContext,response.toString());		
								}
							});
							
							
							dialog.dismiss();
						}
					}); 
					builder.setPositiveButton("取消",new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int which) { 
							dialog.dismiss();
						}
					});
					builder.show(); 
				}
				// Returning true consumes the long press, so the item click handler does not also
				// open the detail screen.
				return true;
			}
		});

		mSearchActionBar = (SearchActionBar)findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {
			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit restarts paging from the first page and re-enables pull-up, which an
				// empty earlier page may have turned off.
				START=0;
				pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				// Blank text after trimming leaves search mode and reloads the current tab from
				// its first page into a fresh list.
				if (mSearchActionBar.getSearch().trim().equals("")) {
					mAllFoodLists=new ArrayList<FoodList>();
					isSearch=false;
					getData();
				} else {
					String str = s.toString().trim();
					// If the changed text trims to empty while the bar's text does not, the
					// accumulated tab rows are shown again without a request.
					if (TextUtils.isEmpty(str)) {
						mAdapter.setmFoodLists(mAllFoodLists);
						mAdapter.notifyDataSetChanged();
					} else {
						isSearch=true;
						// A fresh list per keyword makes replies to the previous keyword fail the
						// reference check in getSearchData.
						mSearchFoodLists =new ArrayList<FoodList>();
						getSearchData(str);
					}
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
	
	/**
	 * position is already an adapter index. On confirm the id is read from the adapter's current
	 * list, then the dialog closes and the add request is sent.
	 */
	private void showSigleChooseDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("是否将该条处方设置为“常用”？"); 
		builder.setNegativeButton("确定",new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String id=mAdapter.getmFoodLists().get(position).getId();
				dialog.dismiss();
				addFavorite(id);
			}
		}); 
		builder.setPositiveButton("取消",new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}
		});
		builder.show(); 
	}
	

	/**
	 * Marks the recipe as common for the logged-in user with kind "food". Only a message is shown
	 * afterwards; the visible list is not reloaded.
	 */
	private void addFavorite(String recipeId) {
		showProgreessDialog("数据操作中");
		AddCommonRecipeTask task=new AddCommonRecipeTask(Constants.getUserBean().getUser_id(),"food",recipeId);
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext,descr);
			}
			
			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext,"网络已断开，请检查网络设置");
			}
			
			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext,response.toString());
			}
		});
	
	}
	
	
	
	/**
	 * Builds one of three action bars: an extra add button when opened from the base recipe
	 * screen, a back button when opened from the manager or base recipe screen, or home and
	 * forward buttons otherwise.
	 */
	private void initActionBar() {
		mActionBar=new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("膳食管理");
		if(fromBaseRecipe){
			mActionBar.setRightImageBtn(R.drawable.editor_add_selected, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This button only shows a message; no screen is opened.
					ToastUtils.showMessage(mContext, "请登录www.health-portal.example网站去添加新处方！");
				}
			});
		}
		
		
		if(fromManager||fromBaseRecipe){
			mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FoodManagerActivity.this.finish();
				}
			});
		}else {
			// Forward opens ChineseMedicineChannelActivity and finishes this screen, so going back
			// does not return here.
			mActionBar.setRightImageBtn(R.drawable.btn_right_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChineseMedicineChannelActivity.startActivity(mContext);
					FoodManagerActivity.this.finish();
				}
			});
			
			mActionBar.setLeftImgBtn(R.drawable.btn_home_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.startActivity(mContext);
					FoodManagerActivity.this.finish();
				}
			});
		}
		
		mSupportActionBar.setCustomView(mActionBar);		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvCommonUse:
			mTvAll.setTextColor(getResources().getColor(R.color.common_text_gray));
			mTvCommonUse.setTextColor(getResources().getColor(R.color.common_txt_green));
			mTvAll.setBackground(null);
			mTvCommonUse.setBackgroundResource(R.drawable.ic_tabwidget);
			isAll=false;
			getRefresh();
			break;

		case R.id.mTvAll:
			mTvAll.setTextColor(getResources().getColor(R.color.common_txt_green));
			mTvCommonUse.setTextColor(getResources().getColor(R.color.common_text_gray));
			mTvAll.setBackgroundResource(R.drawable.ic_tabwidget);
			mTvCommonUse.setBackground(null);
			isAll=true;
			getRefresh();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets the offset, empties the adapter and the accumulator, and re-enables pull-up before
	 * requesting the first page, so the reload starts from an empty list.
	 */
	private void getRefresh() {
		showProgreessDialog("数据获取中");
		START=0;
		mAdapter.clearData();
		mAllFoodLists=new ArrayList<FoodList>();
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		getData();
	}




}
