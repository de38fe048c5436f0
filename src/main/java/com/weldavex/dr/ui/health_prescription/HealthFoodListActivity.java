/*
 * Lists the foods of one category, given by the "guid" and "name" extras, page by page, with
 * search and pull-to-refresh. Requests go to HealthPrescriptionControllerTask and every reply
 * arrives at one handler, which uses the shared isRefresh flag to decide whether to clear the
 * adapter before adding rows, and rolls currPage back when a next-page load fails. A pull-down, an
 * emptied search box or a search replaces the rows; a pull-up asks for currPage plus one and
 * appends. The size of each page decides whether pull-up stays enabled, and tapping a row opens
 * that food's detail screen.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.patient.FoodListAdapter;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.Food;
import com.weldavex.dr.modle.HealthFoodList;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.List;

public class HealthFoodListActivity extends BaseActivity {
	public static final String TAG = HealthFoodListActivity.class
			.getSimpleName();

	private CommonActionBar mActionBar;
	private Context mContext;
	private FoodListAdapter adapter;
	private PullToRefreshListView mPtLvListview;
	private EditText mEtsearch;

	private String name;
	private String guid;
	private List<Food> list;

	/**
	 * The page number of this list: each opening starts at 1, a pull-down or a cleared search
	 * goes back to 1, and a next page that failed to load goes back one.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthfoodlist);
		mContext = this;

		showProgreessDialog("数据获取中");
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		guid = intent.getStringExtra("guid");

		getDate();
		initActionBar();
		initView();
	}

	/**
	 * Asks for page currPage of the category's list; the reply comes back to handler tagged
	 * HEALTH_MOVE.
	 */
	private void getDate() {
		HealthPrescriptionControllerTask.getInstance().QueryHealthFoodList(guid,
				currPage, handler);

	}

	/**
	 * True when the next reply should replace the rows (pull-down, search, emptied box); false
	 * when it should be appended (pull-up).
	 */
	private boolean isRefresh = false;

	@Override
	protected void initView() {
		mEtsearch = (EditText) findViewById(R.id.mEtsearch);
		mEtsearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				System.out.println("keycode:-----------" + keyCode);
				// Enter only. Returning false lets the EditText still handle the
				// key.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					final String searchString = mEtsearch.getText().toString()
							.trim();
					// An empty box reloads the list from page 1, replacing the rows shown.
					if (TextUtils.isEmpty(searchString)) {
						currPage = 1;
						isRefresh = true;
						getDate();
					} else {
						showProgreessDialog("数据加载中");

						// A search sends no page number, and isRefresh is set so the results
						// replace the current rows.
						HealthPrescriptionControllerTask.getInstance()
								.QueryHealthFoodSearchList(guid, searchString,
										handler);
						isRefresh = true;
					}

				}
				return false;
			}
		});

		mEtsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, so typing sends one request per change and deleting the last
				// character reloads page 1.
				final String searchString = s.toString().trim();

				System.out.println("###############################"
						+ "onTextChanged" + searchString);
				if (TextUtils.isEmpty(searchString)) {
					currPage = 1;
					isRefresh = true;
					getDate();
				} else {
					showProgreessDialog("数据加载中");

					HealthPrescriptionControllerTask.getInstance()
							.QueryHealthFoodSearchList(guid, searchString,
									handler);
					isRefresh = true;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("###############################"
						+ "beforeTextChanged");

			}

			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("###############################"
						+ "afterTextChanged");
			}
		});

		mPtLvListview = (PullToRefreshListView) findViewById(R.id.mPtLvListview);
		adapter = new FoodListAdapter(getApplicationContext());
		mPtLvListview.setAdapter(adapter);

		// Both directions start enabled; doMsgEnvent narrows this to pull-down only once a short
		// page arrives.
		mPtLvListview.setMode(PullToRefreshBase.Mode.BOTH);
		mPtLvListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Page 1 with isRefresh set, so the reply clears the adapter before adding
						// the new rows.
						currPage = 1;
						isRefresh = true;
						getDate();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Incremented before the request so the next page is asked for, e.g. 1
						// becomes 2; if that load fails the handler takes it back to 1.
						currPage++;
						getDate();
						// Only the reply reads this flag, so setting it after the request still
						// marks that reply as an append.
						isRefresh = false;
					}
				});
		mPtLvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Each row holds a Food; its guid is passed under "guid", the key
				// HealthFoodInfoActivity reads.
				Food info = (Food) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),
						HealthFoodInfoActivity.class);
				intent.putExtra("guid", info.getGuid());
				startActivity(intent);
			}
		});
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		// The title comes from the "name" extra read in onCreate.
		mActionBar.setActionBarTitle(name);
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}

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
			// Every arg1 closes the dialog and ends the pull-to-refresh state.
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				mPtLvListview.onRefreshComplete();
				HealthFoodList datas = (HealthFoodList) msg.obj;
				if (datas != null) {
					if (isRefresh) {
						adapter.clearDatas();
					}

					// A null or empty food list adds nothing and leaves the pull mode unchanged;
					// after a refresh the cleared adapter then stays empty.
					if (datas.getFood() != null && datas.getFood().size() != 0) {
						adapter.addDatas(datas.getFood());

						// a short page means there is nothing more to load
						if (datas.getFood().size() < 20) {
							mPtLvListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mPtLvListview.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
				}
				break;
			// The rows, the pull mode and currPage are left as they were.
			case Constants.HTTP_NO_DATA:
				mPtLvListview.onRefreshComplete();
				ToastUtils.showMessage(mContext, "没有数据");
				break;

			case Constants.HTTP_PARSE_ERROR:
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(mContext, "网络错误");
				mPtLvListview.onRefreshComplete();
				// A next page that failed is asked for again on the next pull-up.
				if (!isRefresh) {
					currPage--;
				}
				break;

			// Same rollback as for a parse error: a failed pull-up leaves currPage at the last
			// page that loaded.
			case Constants.HTTP_ERROR_NET:
				mPtLvListview.onRefreshComplete();
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				if (!isRefresh) {
					currPage--;
				}
				break;
			}

		}
	};

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HealthRecipeInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

}
