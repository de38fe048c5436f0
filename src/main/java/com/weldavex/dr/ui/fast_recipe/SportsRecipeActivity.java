/*
 * Shows a paged list of sports recipes from the server, with a common tab (favorite 1) and an all
 * tab (favorite 0), keyword search, and long-press actions that add a recipe to the common tab or
 * remove it. The static START and favorite are shared by every fetch: getData appends pages to
 * mHealthRecipeInfos, getSearchData appends to mSearchHealthRecipeInfos, and each success points
 * the adapter at the list it filled. isSearch tells pull-up which of the two to continue. Tab
 * clicks and a successful delete reload through getRefresh, and tapping a row opens the recipe's
 * detail screen.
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
import com.weldavex.dr.adapter.SportsRecipeAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddCommonRecipeTask;
import com.weldavex.dr.http.task.DeletCommonRecipeTask;
import com.weldavex.dr.http.task.SportsRecipeListSearchTask;
import com.weldavex.dr.http.task.SportsRecipeListTask;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动处方
 */
public class SportsRecipeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SportsRecipeActivity.class.getSimpleName();
    private CommonActionBar mActionBar;
    private Context mContext;
    private PullToRefreshListView pull_refresh_list;
    private SportsRecipeAdapter mAdapter;
    /**
     * Pages of the plain list, accumulated across pull-ups; replaced by a new list on getRefresh
     * and when the search text is cleared, never cleared in place.
     */
    private List<HealthRecipeInfo> mHealthRecipeInfos;
    /**
     * Results for the current keyword; a new list is made for each keyword change, and its
     * identity is what lets getSearchData drop replies for older keywords.
     */
    private List<HealthRecipeInfo> mSearchHealthRecipeInfos;
    private View mLayoutCommonSearchList;
    private SearchActionBar mSearchActionBar;
    private TextView mTvCommonUse;
    private TextView mTvAll;
    /**
     * Both flags come from intent extras in onCreate and only choose the action bar buttons;
     * fromBaseRecipe also sets a flag on the adapter.
     */
    private boolean fromManager;
    private boolean fromBaseRecipe;
    /**
     * Static, so the paging offset is shared by every instance and survives this activity; onCreate
     * and getRefresh put it back to 0. Each pull-up adds 20, matching COUNT (0, 20, 40, ...).
     */
    private static int START = 0;
    /**
     * Page size sent with every list and search request; START moves by this amount per page.
     */
    private static final int COUNT = 20;
    /**
     * 是否处于搜索状态
     */
    private boolean isSearch = false;

    /**
     * With no extras both flags read as false, so the action bar gets the home and manager
     * buttons.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SportsRecipeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing true gives the action bar a back button that just finishes this screen.
     */
    public static void startActivity(Context context, boolean fromManager) {
        Intent intent = new Intent();
        intent.putExtra("fromManager", fromManager);
        intent.setClass(context, SportsRecipeActivity.class);
        context.startActivity(intent);
    }
    /**
     * Passing true adds the add-recipe button and a back button, and sets the adapter's
     * base-recipe flag.
     */
    public static void startActivityFromBaseRecipe(Context context, boolean fromBaseRecipe) {
        Intent intent = new Intent();
        intent.putExtra("fromBaseRecipe", fromBaseRecipe);
        intent.setClass(context, SportsRecipeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static tab selector sent with each list request: 1 for the common tab, 0 for all. It also
     * picks the long-press action, which is add when 0 and delete when 1.
     */
    public static int favorite = 1;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        mContext = this;
        // The statics keep values from an earlier instance, so they are reset before the first
        // fetch to start on page 0 of the common tab.
        favorite = 1;
        START = 0;
        fromManager = this.getIntent().getBooleanExtra("fromManager", false);
        fromBaseRecipe = this.getIntent().getBooleanExtra("fromBaseRecipe", false);
        // initView must run before getData because the fetch callbacks use pull_refresh_list and
        // mAdapter; the list is created before getData because onSuccess appends to it.
        initActionBar();
        initView();
        showProgreessDialog("数据获取中");
        mHealthRecipeInfos = new ArrayList<>();
        getData();
    }

    /**
     * Requests the page at START for the current user and tab. Each non-empty reply is appended,
     * so with START 20 the adapter ends up holding rows 0 to 39.
     */
    private void getData() {
        isSearch = false;
        String user_id = Constants.getUserBean().getUser_id();
        SportsRecipeListTask task = new SportsRecipeListTask(user_id, START, COUNT, favorite);
        task.setParserType(task.TYPE_OBJ_LIST, HealthRecipeInfo.class);
        task.doStringGet();
        task.setCallBack(new ICallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T response, String descr) {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                List<HealthRecipeInfo> mInfos = (List<HealthRecipeInfo>) response;
                if (mInfos != null && mInfos.size() > 0) {
                    mHealthRecipeInfos.addAll(mInfos);
                    Logger.d(TAG, "mHealthRecipeInfos:" + mHealthRecipeInfos.toString());
                    mAdapter.setmHealthRecipeInfos(mHealthRecipeInfos);
                } else {
                    // An empty or null page means there is nothing further to load, so pull-up is
                    // switched off until getRefresh or the search bar turns it back on.
                    pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Shown when the common tab has no rows at all after this reply, such as an empty
                // first page; the toast tells the user to long-press a recipe on the all tab to
                // add it.
                if(favorite==1&&mHealthRecipeInfos.size()==0){
                    ToastUtils.showMessage(mContext, "请到“全部”页面，找到您认为会常用的处方。长按某条处方，可以将该条处方加入“常用”页面！");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetError(VolleyError error) {
                dismissProgressDialog();
                // A failed pull-up ends the refresh and steps back a page, so the next pull-up asks
                // for the same page again.
                pull_refresh_list.onRefreshComplete();
                // For example START 40 becomes 20; at 0 it stays 0 instead of going negative.
                START = Math.max(0, START - COUNT);
                ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
            }

            @Override
            public <T> void onDataError(T response) {
                // Unlike a network error, this path leaves START and the refresh indicator
                // unchanged and only shows the server's response text.
                dismissProgressDialog();
                ToastUtils.showMessage(mContext, response.toString());
            }
        });
    }

    /**
     * Same paging as getData but with a keyword, appending into mSearchHealthRecipeInfos; isSearch
     * is set before the request so a pull-up continues this search.
     */
    private void getSearchData(String keyword) {
        isSearch = true;
        String user_id = Constants.getUserBean().getUser_id();
        SportsRecipeListSearchTask task = new SportsRecipeListSearchTask(user_id, START, COUNT, favorite,keyword);
        task.setParserType(task.TYPE_OBJ_LIST, HealthRecipeInfo.class);
        task.doStringGet();
        // Captured so the callback can check that no newer keyword has replaced the list while the
        // request was running.
        final List<HealthRecipeInfo> searchHealthRecipeInfos = mSearchHealthRecipeInfos;
        task.setCallBack(new ICallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T response, String descr) {
                // A late reply for an earlier keyword, or for a search since cleared, is dropped.
                if (searchHealthRecipeInfos != mSearchHealthRecipeInfos || !isSearch) {
                    return;
                }
                pull_refresh_list.onRefreshComplete();
                List<HealthRecipeInfo> mInfos = (List<HealthRecipeInfo>) response;
                if (mInfos != null && mInfos.size() > 0) {
                    mSearchHealthRecipeInfos.addAll(mInfos);
                    Logger.d(TAG, "mHealthRecipeInfos:" + mHealthRecipeInfos.toString());
                    mAdapter.setmHealthRecipeInfos(mSearchHealthRecipeInfos);
                } else {
                    pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // An empty first page of results empties the adapter, so rows from the previous
                // list do not stay on screen.
                if (mSearchHealthRecipeInfos.size() == 0) {
                    mAdapter.clearData();
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetError(VolleyError error) {
                // Steps back a page on network failure, matching getData, so the next pull-up
                // retries the same search page.
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                START = Math.max(0, START - COUNT);
            }

            @Override
            public <T> void onDataError(T response) {
                dismissProgressDialog();
            }
        });
    }
    @Override
    protected void initView() {
        mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
        mSearchActionBar.addTextChangListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each edit restarts paging at 0 and turns pull-up back on. Non-blank text starts a
            // search in a fresh list, and blank text reloads the plain list from page 0. Typing
            // "a" then "ab" starts two searches, and the reply for "a" is dropped because its
            // captured list is no longer current.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.i(TAG, "onTextChanged");
                START = 0;
                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                if (!mSearchActionBar.getSearch().trim().equals("")) {
                    String str = s.toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        isSearch = false;
                        // Shows the plain list already loaded without a new request; getData is
                        // not called here.
                        mAdapter.setmHealthRecipeInfos(mHealthRecipeInfos);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mSearchHealthRecipeInfos = new ArrayList<>();
                        getSearchData(str);
                    }
                } else {
                    Logger.i(TAG, "onTextChanged:" + mHealthRecipeInfos);
                    // A fresh list is needed because getData appends, and keeping the old one
                    // would repeat page 0.
                    mHealthRecipeInfos = new ArrayList<>();
                    isSearch = false;
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only logs; all handling is in onTextChanged.
                Logger.i(TAG, "afterTextChanged:" + mHealthRecipeInfos.toString());
            }
        });
        mTvCommonUse = (TextView) findViewById(R.id.mTvCommonUse);
        mTvAll = (TextView) findViewById(R.id.mTvAll);

        mTvCommonUse.setOnClickListener(this);
        mTvAll.setOnClickListener(this);

        mLayoutCommonSearchList = findViewById(R.id.mLayoutCommonSearchList);
        pull_refresh_list = (PullToRefreshListView) mLayoutCommonSearchList.findViewById(R.id.pull_refresh_list);
        mAdapter = new SportsRecipeAdapter(mContext);

        if(fromBaseRecipe){
            mAdapter.setFromBaseRecipe(true);
        }

        pull_refresh_list.setAdapter(mAdapter);
        // Only pull-up paging is used; the pull-down handler is empty.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page of 20 before loading; the search in progress, or else
                // getData, then appends that page to the rows already shown.
                START = START + COUNT;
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
                // The code treats list position 1 as the adapter's first row, so it subtracts one.
                // It reads from whichever list the adapter shows, plain or search.
                HealthRecipeInfo healthRecipeInfo=mAdapter.getmHealthRecipeInfos().get(position - 1);
                SportsRecipeInfoActivity.startActivity(mContext , healthRecipeInfo.getId(),healthRecipeInfo.getTimeLength());
            }
        });
        // Set on the inner ListView. Returning true consumes the long press so the item click does
        // not also open the detail screen.
        pull_refresh_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (favorite == 0) {
                    // Passes the already shifted adapter index, so showSigleChooseDialog does not
                    // subtract again.
                    showSigleChooseDialog(position-1);// 弹出抉择是否设置为常用的问题
                } else {
                    // A final copy for the dialog's inner class; the one is subtracted when the
                    // button is pressed.
                    final int pos =position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setMessage("是否将该条处方删除？");
                    // The confirming delete action is wired to the negative button and cancel to
                    // the positive one; the text on each button decides which the user reads as
                    // confirm.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // take the item from the list the adapter currently shows (may be search results)
                            HealthRecipeInfo healthRecipeInfo=mAdapter.getmHealthRecipeInfos().get(pos - 1);
                            // Removes the recipe from the common list by its id with the type
                            // "recipe"; the user id is not sent with this request.
                            DeletCommonRecipeTask task = new DeletCommonRecipeTask(healthRecipeInfo.getId(), "recipe");
                            showProgreessDialog("数据请求中");
                            task.setParserType(task.TYPE_STRING, null);
                            task.doStringGet();
                            task.setCallBack(new ICallBack() {
                                @Override
                                public <T> void onSuccess(T response, String descr) {
                                    dismissProgressDialog();
                                    ToastUtils.showMessage(mContext, descr);
                                    // Reloaded from the first page into a fresh list, so the
                                    // reloaded page neither appends to the rows shown before the
                                    // delete nor starts at a later page.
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
                            // Closes the dialog right after the request starts; the progress
                            // dialog covers the wait.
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
                return true;
            }
        });
    }

    /**
     * Asks whether to add the recipe at this adapter index to the common tab. The id is read when
     * the user confirms, from the list the adapter holds at that moment.
     */
    private void showSigleChooseDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("是否将该条处方设置为“常用”？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String recipeId = mAdapter.getmHealthRecipeInfos().get(position).getId();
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
     * Sends user id, type "recipe" and recipe id, then shows the server's description. The list is
     * not reloaded because the all tab, which is showing, does not change.
     */
    private void addFavorite(String recipeId) {
        showProgreessDialog("数据操作中");
        AddCommonRecipeTask task = new AddCommonRecipeTask(Constants.getUserBean().getUser_id(), "recipe", recipeId);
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

    /**
     * Picks the buttons by entry flags. With fromBaseRecipe the add button only shows a toast and
     * the left button goes back. With neither flag, the right button opens the manager screen and
     * the left opens the main screen, each finishing this one. With only fromManager there is just
     * the back button.
     */
    private void initActionBar() {
        mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle("运动处方");
        if(fromBaseRecipe){
            mActionBar.setRightImageBtn(R.drawable.editor_add_selected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showMessage(mContext,"请登录www.recipe-portal.example网站去添加新处方！");
                }
            });
        }

        if(fromManager==false&&fromBaseRecipe==false) {
            mActionBar.setRightImageBtn(R.drawable.btn_right_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FoodManagerActivity.startActivity(mContext);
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
        }else{
            mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Installs the built bar as the custom view of the support action bar set up by
        // BaseActivity.
        mSupportActionBar.setCustomView(mActionBar);
    }

    /**
     * Each tab click sets favorite, swaps the text colours and the tab background, then reloads
     * page 0 through getRefresh, even when that tab is already selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCommonUse:
                favorite = 1;
                mTvAll.setTextColor(getResources().getColor(R.color.common_text_gray));
                mTvCommonUse.setTextColor(getResources().getColor(R.color.common_txt_green));
                mTvAll.setBackground(null);
                mTvCommonUse.setBackgroundResource(R.drawable.ic_tabwidget);
                getRefresh();
                break;
            case R.id.mTvAll:
                favorite = 0;
                mTvAll.setTextColor(getResources().getColor(R.color.common_txt_green));
                mTvCommonUse.setTextColor(getResources().getColor(R.color.common_text_gray));
                mTvAll.setBackgroundResource(R.drawable.ic_tabwidget);
                mTvCommonUse.setBackground(null);
                getRefresh();
                break;
            default:
                break;


        }
    }

    /**
     * Resets to page 0 and clears the adapter at once, so the previous tab's rows disappear during
     * loading. It also makes a fresh list for getData to append to and turns pull-up back on,
     * because an earlier empty page may have disabled it.
     */
    private void getRefresh() {
        START = 0;
        mAdapter.clearData();
        mHealthRecipeInfos = new ArrayList<>();
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        showProgreessDialog("数据加载中");
        // getData also sets isSearch to false, so later pull-ups page the plain list even if text
        // is still in the search bar.
        getData();
    }


}
