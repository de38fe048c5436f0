/*
 * Shows the patient's diary notes in a list. onCreate builds the action bar and the adapter, then
 * asks HealthControllerTask for the diary notes with the handler as the callback. On a successful,
 * non-empty reply the handler gives the list to the adapter and attaches the adapter to the list
 * view. Network and parse errors show a toast, and an empty reply leaves the list blank. initView
 * must run before the query, because handling the reply uses myDiaryAdapter and mllData.
 */
package com.weldavex.dr.ui.healthdocument;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.weldavex.dr.http.xutil_task.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthControllerTask;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.List;

/**
 * 我的日记
 */
public class MyDiaryListActivity extends BaseActivity{
    private static final String TAG = MyDiaryListActivity.class.getSimpleName();
    private CommonActionBar mActionBar;
    private List<HealthNote> HealthNotes;
    private MyDiaryAdapter myDiaryAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyDiaryListActivity.class);
        context.startActivity(intent);
    }
    private ListView mllData;
    @Override
    protected boolean isHideActionbar() {
        // Returning false keeps the action bar, which initActionBar needs in order to place its
        // custom view.
        return false;
    }
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_my_diary);
        initActionBar();
        initView();
        showProgreessDialog("数据获取中");
        // The query starts only after initView, so the adapter and list view exist when the reply
        // is handled.
        HealthControllerTask.getInstance().QueryDiaryNoteDay(com.weldavex.Constants.getPatientId(), handler);
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 日记查询结果
                case Constants.HEALTH_NOTE:
                    doMsgEnvent(msg, 19);
                    break;
            }
        }
    };

    private void doMsgEnvent(Message msg, int type) {
        // The dialog is dismissed for every status, including statuses that no case below handles.
        dismissProgressDialog();
        switch (msg.arg1) {
            // 操作成功
            case Constants.HTTP_OK:
                HealthNotes=(List<HealthNote>) msg.obj;
                // A null or empty reply changes nothing, so the list keeps no adapter and shows no
                // rows.
                if(HealthNotes!=null&&HealthNotes.size()>0){
                    Logger.d(TAG,"HealthNotes:"+HealthNotes.toString());
                    myDiaryAdapter.setHealthNotes(HealthNotes);
                    // setAdapter is called again on each reply because setHealthNotes does not
                    // notify the list of the change.
                    mllData.setAdapter(myDiaryAdapter);
                }

                break;
            // 网络错误
            case Constants.HTTP_ERROR_NET:
                Logger.e(TAG, "HTTP_ERROR_NET");
                ToastUtils.showMessage(mContext, "网络出现错误，请重试");
                break;
            // 数据解析失败
            case Constants.HTTP_PARSE_ERROR:
                Logger.e(TAG, "HTTP_PARSE_ERROR");
                ToastUtils.showMessage(mContext, "网络出现错误，请重试");
                break;
        }
    }
    private void initActionBar() {
        Logger.i(TAG, "initActionBar");
        mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle("我的日记");
        mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The custom bar replaces the support action bar's content, with the back button closing
        // this screen.
        mSupportActionBar.setCustomView(mActionBar);
    }


    @Override
    protected void initView() {
        myDiaryAdapter = new MyDiaryAdapter(mContext);
        mllData = (ListView) findViewById(R.id.mllData);
        // HealthNotes is still null when onCreate calls this, so this branch only runs if initView
        // is called again after a reply has arrived.
        if(HealthNotes!=null&&HealthNotes.size()>0){
            myDiaryAdapter.setHealthNotes(HealthNotes);
            mllData.setAdapter(myDiaryAdapter);
        }
    }

}
