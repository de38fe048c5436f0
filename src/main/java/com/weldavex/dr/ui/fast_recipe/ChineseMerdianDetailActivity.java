/*
 * Shows one item's detail, chosen by the int id passed as the "merdianId" extra. onCreate binds
 * the views and action bar, then asks MeridianTask for the record and passes it handler. The reply
 * arrives as a Message with what equal to APINAME_MERIDIANINFO. doMsgEnvent then branches on arg1,
 * and on HTTP_OK casts obj to ChineseMedicine so findInfo can fill the name, the text block and
 * the image.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.MeridianTask;
import com.weldavex.dr.modle.ChineseMedicine;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Description：中医经络二级界面
 */
public class ChineseMerdianDetailActivity  extends BaseActivity
{

    private Context mContext;
    private CommonActionBar mActionBar;
    private TextView mTvName,mTvText,mTvDate;
    private ImageView mIvPicture;

    @Override
    protected boolean isHideActionbar() { return false; }

    public static void startActivity(Context context, int merdianId) {
        Intent it = new Intent();
        it.putExtra("merdianId",merdianId);
        it.setClass(context, ChineseMerdianDetailActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_merdian_detail);
        mContext=this;
        initView();
        initActionBar();
        getDateMeridianInfo();
    }
    private void  initActionBar() {
        mActionBar=new CommonActionBar(mContext);
        mActionBar.setActionBarTitle("方案详情");
        mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(mActionBar);
    }
    @Override
    protected void initView() {
        mTvName=(TextView)findViewById(R.id.mTvName);
        mTvText=(TextView)findViewById(R.id.mTvText);
        mIvPicture=(ImageView)findViewById(R.id.mIvPicture);
    }
    private void getDateMeridianInfo(){
        // Defaults to 0 when the extra is absent.
        int merdianId=getIntent().getIntExtra("merdianId",0);
        showProgreessDialog("数据加载中");
        MeridianTask.getInstance().QueryDocMeridianInfo(merdianId, handler);

    }

    private void findInfo(ChineseMedicine datas){
       mTvName.setText(datas.getName());
       // The four fields are joined one per line. Java string concatenation turns a null field
       // into the text "null".
       String text=datas.getPlace()+"\n"+datas.getMethod()+"\n"+datas.getCoordinate()+"\n"+datas.getRemark();
       mTvText.setText(text);
       ImageLoader.getInstance().displayImage(datas.getImage(), mIvPicture, ImageLoaderOptions.ATTACH_OPTION);
       ImageLoader.getInstance().displayImage(datas.getImage(), mIvPicture, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image is scaled to the view's current width. A 300x200 bitmap in a 600-wide
                // view gets height 200*(600/300)=400. An 800x400 bitmap in the same view keeps
                // height 400 and width 600.
                if (loadedImage != null) {
                    int bitmapWith = loadedImage.getWidth();
                    int bitmapHeight = loadedImage.getHeight();
                    int imgViewWith=mIvPicture.getWidth();
                    int imgViewHeight;
                    if(bitmapWith<imgViewWith){
                        // Dividing by 1.0 forces floating-point division. Integer division would
                        // turn 450/300 into 1 and make the image too short.
                        imgViewHeight=(int)(bitmapHeight*(imgViewWith/1.0/bitmapWith));
                    }else {
                        imgViewHeight=bitmapHeight;
                    }
                    ViewGroup.LayoutParams mLayoutParams=mIvPicture.getLayoutParams();
                    mLayoutParams.height=imgViewHeight;
                    mLayoutParams.width=imgViewWith;
                    mIvPicture.setLayoutParams(mLayoutParams);
                    mIvPicture.setImageBitmap(loadedImage);
                }
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case Constants.APINAME_MERIDIANINFO://服务器数据返回
                    dismissProgressDialog();
                    doMsgEnvent(msg);
                    break;
            }
        }
    };
    private void doMsgEnvent(Message msg){
        dismissProgressDialog();
        // arg1 carries the request status. A status that matches no case only dismisses the
        // dialog.
        switch (msg.arg1) {
            case Constants.HTTP_PARSE_ERROR:
                Log.i("test","数据解析失败");
                ToastUtils.showMessage(mContext,"网络错误");
                break;
            case Constants.HTTP_NO_DATA:
                ToastUtils.showMessage(mContext,"没有数据");
                break;
            case Constants.HTTP_ERROR_NET:
                ToastUtils.showMessage(mContext,"HTTP_ERROR_NET");
                break;
            case Constants.HTTP_OK://请求成功
                ChineseMedicine datas=(ChineseMedicine)msg.obj;
                findInfo(datas);
                break;
        }
    }
}
