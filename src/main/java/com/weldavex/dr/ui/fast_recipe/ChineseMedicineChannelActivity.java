/*
 * Shows a paged list of items of kind "meridian" in two tabs, the common-use list (isAll false)
 * and the full list (isAll true), plus a keyword search over the current tab. getData and
 * getSearchData each request COUNT items at offset START and append the page to mAllMedicines or
 * mSearchMedicines, which the adapter then displays. Pulling up advances START by COUNT, and a
 * network failure steps it back by COUNT. Long-pressing in the full tab offers addFavorite;
 * long-pressing in the common tab offers deletion, followed by getRefresh to reload from offset 0.
 * The intent extras fromManager and fromBaseRecipe choose the action bar buttons and the adapter
 * mode.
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
import com.weldavex.dr.adapter.ChineseMedicineAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddCommonRecipeTask;
import com.weldavex.dr.http.task.ChineseMedicineListSearchTask;
import com.weldavex.dr.http.task.ChineseMedicineListTask;
import com.weldavex.dr.http.task.DeletCommonRecipeTask;
import com.weldavex.dr.modle.ChineseMedicine;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:中医经络
 */
public class ChineseMedicineChannelActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChineseMedicineChannelActivity.class.getSimpleName();
    private CommonActionBar mActionBar;
    private View mLayoutCommonSearchList;//列表中加着搜索框
    private Context mContext;
    private PullToRefreshListView pull_refresh_list;//展示数据的listview
    private ChineseMedicineAdapter mAdapter;
    /**
     * Page size. START is always a multiple of it, so the third page is requested with START 40.
     */
    private final static int COUNT = 20;
    /**
     * Static, so the paging offset is shared by every instance of this screen. onCreate and
     * getRefresh set it back to 0.
     */
    private static  int START = 0;
    private TextView mTvCommonUse,mTvAll;
    private SearchActionBar mSearchActionBar;
    private boolean isSearch;//是否是处于搜索状态
    /**
     * isAll is false by default, so the first load in onCreate queries the common-use list.
     * isSearch decides whether onPullUpToRefresh calls getSearchData or getData.
     */
    private boolean isAll;
    /**
     * Each fetched page of the tab list is appended here. getRefresh and clearing the search text
     * swap in a new list instead of emptying this one.
     */
    private List<ChineseMedicine> mAllMedicines;
    /**
     * Null until the first keyword is typed. It is replaced for every new keyword, and
     * getSearchData compares this reference to spot stale replies.
     */
    private List<ChineseMedicine> mSearchMedicines;
    private boolean fromManager;//是医生跳转到该模块
    private boolean fromBaseRecipe;//是医生跳转到该模块并且是从基础方案添加进来的

    /**
     * With no extras, both flags stay false, so the action bar gets the home and next buttons.
     */
    public static void startActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, ChineseMedicineChannelActivity.class);
        context.startActivity(it);
    }

    /**
     * A true fromManager swaps the home and next buttons for a single back button that just
     * finishes this screen.
     */
    public static void startActivity(Context context,boolean fromManager) {
        Intent it = new Intent();
        it.putExtra("fromManager",fromManager);
        it.setClass(context, ChineseMedicineChannelActivity.class);
        context.startActivity(it);
    }
    /**
     * A true fromBaseRecipe gives a back button and an extra right button, and it also puts the
     * adapter into its base-recipe mode.
     */
    public static void startActivityFromBaseRecipe(Context context,boolean fromBaseRecipe) {
        Intent it = new Intent();
        it.putExtra("fromBaseRecipe",fromBaseRecipe);
        it.setClass(context, ChineseMedicineChannelActivity.class);
        context.startActivity(it);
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
        // START is static and may still hold the offset left by an earlier instance, so it is
        // reset before the first request.
        START = 0;
        // Both flags must be read before initActionBar and initView, because both methods branch
        // on them.
        fromManager = getIntent().getBooleanExtra("fromManager",false);
        fromBaseRecipe = getIntent().getBooleanExtra("fromBaseRecipe",false);
        initActionBar();
        initView();
        // The dialog is dismissed in getData's success, network-error and data-error callbacks.
        showProgreessDialog("数据获取中");
        getData();
    }
    private void getData() {
        ChineseMedicineListTask task = new ChineseMedicineListTask(isAll, Constants.getUserBean().getUser_id(),START,COUNT);
        task.setParserType(task.TYPE_OBJ_LIST, ChineseMedicine.class);
        task.doStringGet();
        task.setCallBack(new ICallBack() {

            @Override
            public <T> void onSuccess(T response, String descr) {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                List<ChineseMedicine> medicines = (List<ChineseMedicine>) response;
                // An empty or null page disables pulling, so no more pages are requested.
                // getRefresh and any edit of the search text set the mode back to PULL_FROM_END.
                if (medicines == null || medicines.size() <= 0) {
                    pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mAllMedicines.addAll(medicines);
                    mAdapter.setMedicines(mAllMedicines);
                }
                // This hint appears only in the common tab, and only when the whole list is still
                // empty after the load.
                if(!isAll){
                    if(mAllMedicines.size() == 0){
                        ToastUtils.showMessage(mContext,"请到“全部”页面，找到您认为会常用的处方。长按某条处方，可以将该条处方加入“常用”页面！");
                    }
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
        ChineseMedicineListSearchTask task = new ChineseMedicineListSearchTask(isAll, Constants.getUserBean().getUser_id(),START,COUNT,keyword);
        task.setParserType(task.TYPE_OBJ_LIST, ChineseMedicine.class);
        task.doStringGet();
        // The callback captures the list that was current when the request started, so the reply
        // can be matched against the current search later.
        final List<ChineseMedicine> searchMedicines = mSearchMedicines;
        task.setCallBack(new ICallBack() {

            @Override
            public <T> void onSuccess(T response, String descr) {
                // A late reply for an earlier keyword, or for a search since cleared, is dropped.
                if (searchMedicines != mSearchMedicines || !isSearch) {
                    return;
                }
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                List<ChineseMedicine> medicines = (List<ChineseMedicine>) response;
                // Same end-of-data handling as getData: an empty page turns pulling off.
                if (medicines == null || medicines.size() <= 0) {
                    pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mSearchMedicines.addAll(medicines);
                    mAdapter.setMedicines(mSearchMedicines);
                }
                // If the first page for a keyword comes back empty, the list size is 0, so the
                // adapter is cleared. Without this it would keep showing the previous tab or
                // search results.
                if(mSearchMedicines.size() == 0){
                    mAdapter.clearData();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetError(VolleyError error) {
                // Rolls back the page offset the same way as getData's error path, but with no
                // dialog or toast.
                pull_refresh_list.onRefreshComplete();
                START = Math.max(0, START - COUNT);
            }

            @Override
            public <T> void onDataError(T response) {

            }
        });
    }

    @Override
    protected void initView() {
        mTvCommonUse = (TextView) findViewById(R.id.mTvCommonUse);
        mTvAll = (TextView) findViewById(R.id.mTvAll);
        mTvCommonUse.setOnClickListener(this);
        mTvAll.setOnClickListener(this);

        // This list must exist before getData runs, because the success callback appends to it.
        // onCreate calls initView before getData.
        mAllMedicines = new ArrayList<>();
        mLayoutCommonSearchList = findViewById(R.id.mLayoutCommonSearchList);
        pull_refresh_list = (PullToRefreshListView) mLayoutCommonSearchList.findViewById(R.id.pull_refresh_list);
        mAdapter = new ChineseMedicineAdapter(mContext);
        if(fromBaseRecipe){
            mAdapter.setFromBaseRecipe(true);
        }
        pull_refresh_list.setAdapter(mAdapter);

        // Only pull-up loads more items; the pull-down handler does nothing.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is advanced before the fetch. For example, 0 becomes 20 for the
                // second page, and a network error puts it back to 0.
                START += COUNT;
                if (isSearch) {
                    getSearchData(mSearchActionBar.getSearch().trim());
                } else {
                    getData();
                }
            }
        });

        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the pull-to-refresh list is its header row, so position 1 maps to
                // index 0 of the adapter's list. The id string is parsed as an int for the detail
                // screen.
                String merId = mAdapter.getMedicines().get(position - 1).getId();
                ChineseMerdianDetailActivity.startActivity(mContext, Integer.valueOf(merId));
            }
        });
        pull_refresh_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (isAll) {
                    showSigleChooseDialog(position - 1);
                } else {

                    // The position is captured now, but it indexes the adapter's list as it is
                    // when the confirm button is pressed.
                    final int pos = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setMessage("是否将该条处方删除？");
                    // Confirm sits on the negative button and cancel on the positive button.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChineseMedicine medicine = mAdapter.getMedicines().get(pos - 1);

                            // Deletes the common-use entry by the item's id, under the kind
                            // "meridian".
                            DeletCommonRecipeTask task = new DeletCommonRecipeTask(medicine.getId(), "meridian");
                            showProgreessDialog("数据请求中");
                            task.setParserType(task.TYPE_STRING, null);
                            task.doStringGet();
                            task.setCallBack(new ICallBack() {
                                @Override
                                public <T> void onSuccess(T response, String descr) {
                                    dismissProgressDialog();
                                    ToastUtils.showMessage(mContext, descr);
                                    // After a successful delete, the tab is reloaded from its first
                                    // page, so the removed item disappears from the display.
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
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
                // Returning true consumes the long press, so no item click fires after it.
                return true;
            }
        });

        //搜索框
        mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
        mSearchActionBar.addTextChangListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit restarts paging at offset 0 and re-enables pull-up, whether the box
                // now holds a keyword or nothing.
                START = 0;
                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                // Text that trims to empty, such as "  ", leaves search mode and reloads the
                // current tab into a fresh list.
                if (mSearchActionBar.getSearch().trim().equals("")) {
                    isSearch = false;
                    mAllMedicines = new ArrayList<ChineseMedicine>();
                    getData();
                } else {
                    String str = s.toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        mAdapter.setMedicines(mAllMedicines);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-empty keyword gets a fresh result list. Replies still on the way
                        // for the previous keyword then fail the identity check and are dropped.
                        isSearch = true;
                        mSearchMedicines = new ArrayList<ChineseMedicine>();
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
     * position is already adjusted for the header row by the caller, and it indexes the list the
     * adapter shows.
     */
    private void showSigleChooseDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("是否将该条处方设置为“常用”？");

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read at confirm time, from whatever list the adapter shows at that
                // moment.
                String recipeId = mAdapter.getMedicines().get(position).getId();
                dialog.dismiss();
                addFavorite(recipeId);
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Adds the item to the common-use list under the kind "meridian". The shown full list is not
     * reloaded, since adding does not change it.
     */
    private void addFavorite(String recipeId) {
        showProgreessDialog("数据操作中");
        AddCommonRecipeTask task = new AddCommonRecipeTask(Constants.getUserBean().getUser_id(), "meridian", recipeId);
        task.setParserType(task.TYPE_STRING, null);
        task.doStringGet();
        task.setCallBack(new ICallBack() {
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

    private void initActionBar() {
        mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle("中医经络");

        // The base-recipe mode adds a right button that only shows a toast pointing to the
        // website. Because it also matches the next branch, it gets the back button too.
        if(fromBaseRecipe){
            mActionBar.setRightImageBtn(R.drawable.editor_add_selected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showMessage(mContext,"请登录www.clinic-portal.example网站去添加新处方！");
                }
            });
        }
        if (fromManager||fromBaseRecipe){
            mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            // The default mode gets a right button that opens HealthWordActivity and a left button
            // that opens MainActivity. Both buttons finish this screen.
            mActionBar.setRightImageBtn(R.drawable.btn_right_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthWordActivity.startActivity(mContext);
                    finish();
                }
            });
            mActionBar.setLeftImgBtn(R.drawable.btn_home_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.startActivity(mContext);
                    finish();
                }
            });
        }
        mSupportActionBar.setCustomView(mActionBar);
    }

    /**
     * Each tab restyles both labels, sets isAll and reloads from the first page. Tapping the tab
     * that is already selected reloads it as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
     * Resets START, empties the adapter, swaps in a new tab list and re-enables pull-up before
     * fetching page one. isSearch is left as it is.
     */
    private void getRefresh(){
        showProgreessDialog("数据获取中");
        START = 0;
        mAdapter.clearData();
        mAllMedicines = new ArrayList<ChineseMedicine>();
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getData();
    }
}
