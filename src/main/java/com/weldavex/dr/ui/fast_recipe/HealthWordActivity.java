/*
 * Shows a paged list of health words in two tabs, a common list and the full list, with keyword
 * search over server tasks that return pages of 20 rows. onCreate reads the launch flags, builds
 * the action bar and views, then loads the first page of the common tab. A pull-up moves the
 * static offset START one page on and fetches the next page, searched or plain. getData appends
 * into mAllHealthWords and getSearchData into mSearchHealthWords, and the adapter shows whichever
 * list was last filled. Long-pressing a row adds it to the common list from the all tab, or
 * deletes it from the common tab and then reloads.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.Constants;
import com.weldavex.dr.MainActivity;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.DortorWordAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddCommonRecipeTask;
import com.weldavex.dr.http.task.DeletCommonRecipeTask;
import com.weldavex.dr.http.task.DoctorWordSearchTask;
import com.weldavex.dr.http.task.DoctorWordTask;
import com.weldavex.dr.modle.HealthWord;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康寄语
 */
public class HealthWordActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = HealthWordActivity.class.getSimpleName();

	private Context mContext;
	/**
	 * Page size; each request asks for COUNT rows starting at START, so pages begin at 0, 20, 40
	 * and so on.
	 */
	private static final int COUNT = 20;
	/**
	 * Static, so the offset is shared by every instance of this screen; onCreate and
	 * getRefresh set it back to 0.
	 */
	private static int START = 0;// 开始
	/**
	 * Picks the loader a pull-up calls; set true for a non-blank keyword and false when the search
	 * box is blank.
	 */
	private boolean isSearch;
	/**
	 * False means the common tab. It starts false, so the first load is the common tab. It is sent
	 * with every list and search request and also picks the long-press action.
	 */
	private boolean isAll;
	private DortorWordAdapter mAdapter;
	/**
	 * Gathers the unfiltered pages in order; getRefresh and a blank search box replace it with a
	 * new list before reloading.
	 */
	private List<HealthWord> mAllHealthWords;
	/**
	 * Gathers the pages for the current keyword; a new list is made for each keyword, and
	 * getSearchData compares against it by identity.
	 */
	private List<HealthWord> mSearchHealthWords;
	private CommonActionBar mActionBar;
	private boolean fromManager;
	private boolean fromBaseRecipe;
	private View mLayoutCommonSearchList;
	private PullToRefreshListView pull_refresh_list;
	private TextView mTvCommonUse;
	private TextView mTvAll;
	private SearchActionBar mSearchActionBar;

	/**
	 * Puts no extras, so onCreate reads both flags as false and the action bar gets the home
	 * button.
	 */
	public static void startActivity(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, HealthWordActivity.class);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, boolean fromManager) {
		Intent intent = new Intent();
		intent.putExtra("fromManager", fromManager);
		intent.setClass(context, HealthWordActivity.class);
		context.startActivity(intent);
	}

	public static void startActivityFromBaseRecipe(Context context, boolean fromBaseRecipe) {
		Intent intent = new Intent();
		intent.putExtra("fromBaseRecipe", fromBaseRecipe);
		intent.setClass(context, HealthWordActivity.class);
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
		mContext = this;
		// Reset here because the static offset can still hold the value left by an earlier
		// instance.
		START = 0;
		fromManager = getIntent().getBooleanExtra("fromManager", false);
		fromBaseRecipe = getIntent().getBooleanExtra("fromBaseRecipe", false);
		initActionBar();
		initView();
		// Closed again by the getData callbacks.
		showProgreessDialog("数据获取中");
		getData();
	}

	@Override
	protected void initView() {

		mAllHealthWords = new ArrayList<HealthWord>();
		mTvCommonUse = (TextView) findViewById(R.id.mTvCommonUse);
		mTvAll = (TextView) findViewById(R.id.mTvAll);
		mTvCommonUse.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mLayoutCommonSearchList = findViewById(R.id.mLayoutCommonSearchList);
		pull_refresh_list = (PullToRefreshListView) mLayoutCommonSearchList.findViewById(R.id.pull_refresh_list);
		mAdapter = new DortorWordAdapter(mContext);
		if (fromBaseRecipe) {
			mAdapter.setFromBaseRecipe(true);
		}
		pull_refresh_list.setAdapter(mAdapter);
		// Only pull-up is enabled; the pull-down handler below is empty.
		pull_refresh_list.setMode(Mode.PULL_FROM_END);// 上拉加载更多
		pull_refresh_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moves the offset before the request, e.g. 0 to 20 for the second page; the
				// network-error callbacks move it back.
				START += COUNT;
				if (isSearch) {
					// Reads the current box text, so later pages keep the same keyword.
					getSearchData(mSearchActionBar.getSearch().trim());
				} else {
					getData();
				}
			}

		});
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the list position minus one as the index into the adapter's current list;
				// the long-press handler does the same.
				HealthWord healthWord = mAdapter.getmHealthWords().get(position - 1);
				DoctorWordDetailActivity.startActivity(mContext, false, healthWord.getContent());
			}
		});
		pull_refresh_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (isAll) {
					showSigleChooseDialog(position - 1);
				} else {
					// Copied into a final local so the dialog's click handler can use it after
					// this method returns.
					final int pos = position;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setMessage("是否将该条处方删除？");
					// The negative button, labelled as the confirm action, runs the delete; the
					// positive button only closes the dialog.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									HealthWord healthWord= mAdapter.getmHealthWords().get(pos - 1);
									// Deletes by the row's id with the notice type from Constants.
									DeletCommonRecipeTask deletCommonRecipeTask = new DeletCommonRecipeTask(healthWord.getId(), Constants.NOTICE_TYPE);
									showProgreessDialog("数据请求中");
									deletCommonRecipeTask.setParserType(deletCommonRecipeTask.TYPE_STRING, null);
									deletCommonRecipeTask.doStringGet();
									deletCommonRecipeTask.setCallBack(new ICallBack() {
												public <T> void onSuccess(T response, String descr) {
													dismissProgressDialog();
													ToastUtils.showMessage(mContext, descr);
													// getRefresh reloads the tab from its first page into
													// a fresh list, so the reloaded page does not follow
													// the old rows nor start at a later page.
													getRefresh();
												}

												@Override
												public void onNetError(VolleyError error) {
													dismissProgressDialog();
													ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
												}

												@Override
												public <T> void onDataError(T response) {
													dismissProgressDialog();
													ToastUtils.showMessage(mContext, response.toString());
												}

											});

									dialog.dismiss();
								}
							});
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
				return true;
			}
		});
		mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit starts from the first page and turns pull-up back on, since an
				// earlier empty page may have disabled it.
				START = 0;
				pull_refresh_list.setMode(Mode.PULL_FROM_END);
				// A blank search box returns to the unfiltered list and reloads it from a fresh
				// list at the first page.
				if (mSearchActionBar.getSearch().trim().equals("")) {
					isSearch=false;
					mAllHealthWords=new ArrayList<HealthWord>();
					getData();
				} else {
					String str = s.toString().trim();
					if (TextUtils.isEmpty(str)) {
						mAdapter.setmHealthWords(mAllHealthWords);
						mAdapter.notifyDataSetChanged();
					}else {
						isSearch=true;
						// A new list per keyword, so replies to requests sent for an earlier
						// keyword no longer match the list they captured.
						mSearchHealthWords=new ArrayList<HealthWord>();
						getSearchData(str);
					}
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
	 * Takes an index that is already adjusted for the adapter list; the row is looked up only when
	 * the user confirms.
	 */
	private void showSigleChooseDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("是否将该条处方设置为“常用”？");
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						HealthWord healthWord = mAdapter.getmHealthWords().get(position);
						String recipeId = healthWord.getId();
						dialog.dismiss();
						addFavorite(recipeId);
					}
				});
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Sends the user id, the "motto" kind and the row id. On success it only shows the server's
	 * message and leaves the list as it is, so the row appears in the common tab on that tab's
	 * next load.
	 */
	private void addFavorite(String recipeId) {
		showProgreessDialog("数据操作中");
		AddCommonRecipeTask addCommonRecipeTask = new AddCommonRecipeTask(
				Constants.getUserBean().getUser_id(), "motto", recipeId);
		addCommonRecipeTask.setParserType(addCommonRecipeTask.TYPE_STRING, null);
		addCommonRecipeTask.doStringGet();
		addCommonRecipeTask.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, descr);
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, response.toString());
			}
		});
	}

	private void getData() {
		// isAll picks the tab and START and COUNT pick the page.
		DoctorWordTask dortorWordTask = new DoctorWordTask(isAll, START, COUNT);
		dortorWordTask.setParserType(dortorWordTask.TYPE_OBJ_LIST, HealthWord.class);
		dortorWordTask.doStringGet();
		dortorWordTask.setCallBack(new ICallBack() {

			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				pull_refresh_list.onRefreshComplete();
				List<HealthWord> mHealthWords = (List<HealthWord>) response;
				// A page with rows is appended after the earlier pages. An empty or null page
				// disables pull-up, so no further page is requested until getRefresh or a search
				// edit sets the mode back.
				if (mHealthWords != null && mHealthWords.size() > 0) {
					mAllHealthWords.addAll(mHealthWords);
					mAdapter.setmHealthWords(mAllHealthWords);
				} else {
					pull_refresh_list.setMode(Mode.DISABLED);
				}
				// On the common tab an empty list tells the user how to add rows from the all tab
				// by long-pressing.
				if (!isAll && mAllHealthWords.size() == 0) {
					ToastUtils.showMessage(mContext, "请到“全部”页面，找到您认为会常用的处方。长按"
							+ "某条处方，可以将该条处方加入“常用”页面！");
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				// A failed pull-up ends the refresh and steps back a page, so the next pull-up asks
				// for the same page again.
				pull_refresh_list.onRefreshComplete();
				START = Math.max(0, START - COUNT);
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, response.toString());
			}

		});
	}
	
	private void getSearchData(String keyword) {
		// Sends the same tab and page as getData, plus the keyword.
		DoctorWordSearchTask doctorWordSearchTask = new DoctorWordSearchTask(isAll, START, COUNT, keyword);
		doctorWordSearchTask.setParserType(doctorWordSearchTask.TYPE_OBJ_LIST, HealthWord.class);
		doctorWordSearchTask.doStringGet();
		// Captured when the request is sent, so the callback can tell whether the keyword has
		// changed since.
		final List<HealthWord> searchHealthWords = mSearchHealthWords;
		doctorWordSearchTask.setCallBack(new ICallBack() {

			public <T> void onSuccess(T response, String descr) {
				// A late reply for an earlier keyword, or for a search since cleared, is dropped.
				if (searchHealthWords != mSearchHealthWords || !isSearch) {
					return;
				}
				dismissProgressDialog();
				pull_refresh_list.onRefreshComplete();
				List<HealthWord> mHealthWords = (List<HealthWord>) response;
				// Works like getData but on the search list: rows are appended, and an empty page
				// disables pull-up.
				if (mHealthWords != null && mHealthWords.size() > 0) {
					mSearchHealthWords.addAll(mHealthWords);
					mAdapter.setmHealthWords(mSearchHealthWords);
				} else {
					pull_refresh_list.setMode(Mode.DISABLED);
				}
				// With no results at all the adapter is cleared, so rows from the previous keyword
				// or the unfiltered list do not stay on screen.
				if (mSearchHealthWords.size() == 0) {
					mAdapter.clearData();
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNetError(VolleyError error) {
				pull_refresh_list.onRefreshComplete();
				// Steps the offset back a page, floored at 0, like getData, so the next pull-up
				// retries the same page.
				START = Math.max(0, START - COUNT);
			}

			@Override
			public <T> void onDataError(T response) {
			}

		});
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("健康寄语");
		// Only screens opened with the base-recipe flag get the right button, and it only shows a
		// message.
		if (fromBaseRecipe) {
			mActionBar.setRightImageBtn(R.drawable.editor_add_selected, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtils.showMessage(mContext, "请登录www.health-portal.example网站去添加新处方！");
						}
					});
		}
		// Screens opened with either flag only go back by finishing; otherwise the home button
		// starts MainActivity and then finishes.
		if (fromManager || fromBaseRecipe) {
			mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			mActionBar.setLeftImgBtn(R.drawable.btn_home_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.startActivity(mContext);
					finish();
				}
			});
		}
		// Installs the built bar as the custom view of the action bar from BaseActivity.
		mSupportActionBar.setCustomView(mActionBar);
	}

	@Override
	public void onClick(View v) {
		// Each tab highlights its own label, clears the other, sets isAll and reloads from the
		// first page.
		switch (v.getId()) {
		case R.id.mTvCommonUse:
			mTvAll.setTextColor(getResources().getColor(R.color.common_text_gray));
			mTvCommonUse.setTextColor(getResources().getColor(R.color.common_txt_green));
			mTvAll.setBackground(null);
			mTvCommonUse.setBackgroundResource(R.drawable.ic_tabwidget);
			isAll = false;
			getRefresh();
			break;
		case R.id.mTvAll:
			mTvAll.setTextColor(getResources().getColor(R.color.common_txt_green));
			mTvCommonUse.setTextColor(getResources().getColor(R.color.common_text_gray));
			mTvAll.setBackgroundResource(R.drawable.ic_tabwidget);
			mTvCommonUse.setBackground(null);

			isAll = true;
			getRefresh();
			break;
		}
	}
	/**
	 * Resets the offset, adapter and list before getData so the new tab's first page does not join
	 * the old rows; pull-up is turned back on in case an empty page disabled it.
	 */
	private void getRefresh() {
		showProgreessDialog("数据获取中");
		START = 0;
		mAdapter.clearData();
		mAllHealthWords = new ArrayList<HealthWord>();
		pull_refresh_list.setMode(Mode.PULL_FROM_END);
		getData();
	}

}
