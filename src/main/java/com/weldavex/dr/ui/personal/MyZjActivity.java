/*
 * Shows the current user's certificate status and lets them upload or replace the certificate
 * photo. getData fetches the profile as a Personal and picks a state from its license and checked
 * fields: no license, approved ("1"), pending ("0"), or any other value, which counts as rejected.
 * Tapping the image, or the overlay when pending, opens showChooseDialog. onActivityResult sends a
 * camera or gallery result through a crop step into sentPicToNext, which shows the cropped bitmap
 * as pending and calls btnUpdatePhoto. The source file moves between these steps in the static
 * CamreaAndChoosePicUtil.file, and an upload failure or status "0" calls getData again to redraw
 * from the server's state.
 */
package com.weldavex.dr.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetMyInfoTask;
import com.weldavex.dr.http.xutil_task.BaseEntity;
import com.weldavex.dr.http.xutil_task.UploadFileTask;
import com.weldavex.dr.modle.Personal;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.CamreaAndChoosePicUtil;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.MyBitmapUtil;
import com.weldavex.dr.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 我的认证
 */
public class MyZjActivity extends BaseActivity {

    private static final String TAG = MyZjActivity.class.getSimpleName();
    /**
     * Status text; the state icon is drawn at its right end.
     */
    private TextView mTvTitle;
    /**
     * Shows the uploaded license image, or acts as the add button when no license exists.
     */
    private ImageView mIvAddZj;
    /**
     * Pending overlay, made visible only in the pending state and after a new photo is picked.
     */
    private ImageView mIvWait;
    /**
     * Set in onCreate; the dialogs, toasts and path lookups in the callbacks use it.
     */
    private Context mContext;
    /** 拍照 */
    private static final int CAMREA_CODE = 1;
    /** 选取本地 */
    private static final int CHOOSE_CODE = 2;
    /** 图片 */
    private static final int PHOTO_PICTRUE = 3;

    /**
     * Starts the screen with no extras, since the whole state comes from the server in getData.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyZjActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_authroi);
        mContext = this;
        initActionBar("我的证件");
        initView();
        // Runs after initView because its callback writes into the views found there.
        getData();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        mIvAddZj = (ImageView) findViewById(R.id.mIvAddZj);
        mIvWait = (ImageView) findViewById(R.id.mIvWait);
    }
    
    /**
     * Shows a progress dialog, requests the user's info and renders one of four states. Every
     * callback branch dismisses the dialog. It runs again after an upload fails or is rejected, so
     * each state branch also resets the views it uses.
     */
    private void getData() {
        showProgreessDialog("数据加载中");
        GetMyInfoTask task = new GetMyInfoTask();
        // TYPE_OBJ with Personal.class makes the response arrive as a Personal, which onSuccess
        // casts.
        task.setParserType(task.TYPE_OBJ, Personal.class);
        task.doStringGet();
        task.setCallBack(new ICallBack() {
            private Personal data;

            @Override
            public <T> void onSuccess(T response, String descr) {
                dismissProgressDialog();
                data = (Personal) response;
                // A null response dismisses the dialog but leaves the views as the layout defines
                // them.
                if (data != null) {
                    Logger.d(TAG, "data:"+data.toString());
                    // An empty or null license means nothing has been uploaded, so the image
                    // becomes an add button.
                    if (TextUtils.isEmpty(data.getLicense())) {
                        // 未认证，点击上传证件
                        mTvTitle.setText("未认证");
                        Drawable drawable = getResources().getDrawable(R.drawable.ico_cancel);
                        // setCompoundDrawables uses the drawable's bounds, so without this call
                        // the icon would have zero size and not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvTitle.setCompoundDrawables(null, null, drawable, null);
                        mIvAddZj.setVisibility(View.VISIBLE);
                        mIvWait.setVisibility(View.GONE);
                        mIvAddZj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChooseDialog();
                            }
                        });
                    } else {
                        // checked is compared as text. For example, "1" shows the approved state,
                        // "0" the pending state, and "2" or any other value the rejected state.
                        if(data.getChecked().equals("1")) {
                            // 审核通过 ，展示上传的图片
                            mTvTitle.setText("审核通过");
                            Drawable drawable = getResources().getDrawable(R.drawable.ico_ok);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvTitle.setCompoundDrawables(null, null, drawable, null);
                            // Loads the license URL into the image asynchronously.
                            ImageLoader.getInstance().displayImage(data.getLicense(), mIvAddZj,
                                    ImageLoaderOptions.ATTACH_OPTION);
                            mIvWait.setVisibility(View.GONE);
                        } else if(data.getChecked().equals("0")){
                            // 待审核 ， 展示上传的图片
                            mTvTitle.setText("审核中...");
                            // Clears any icon left by an earlier render, because getData can run
                            // again on the same views.
                            mTvTitle.setCompoundDrawables(null, null, null, null);
                            ImageLoader.getInstance().displayImage(data.getLicense(), mIvAddZj,
                                    ImageLoaderOptions.ATTACH_OPTION);
                            mIvWait.setVisibility(View.VISIBLE);
                            // In the pending state the chooser opens from the overlay rather than
                            // from the image.
                            mIvWait.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showChooseDialog();
                                }
                            });
                        } else {
                            // 审核失败，重新上传 展示原图片
                            mTvTitle.setText("审核未通过");
                            mTvTitle.setCompoundDrawables(null, null, null, null);
                            ImageLoader.getInstance().displayImage(data.getLicense(), mIvAddZj,
                                    ImageLoaderOptions.ATTACH_OPTION);
                            mIvWait.setVisibility(View.GONE);
                            // A rejected certificate keeps its old image shown, and tapping it
                            // starts a new upload.
                            mIvAddZj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showChooseDialog();
                                }
                            });
                        }
                    }
                }
            }
            @Override
            public void onNetError(VolleyError error) {
                Logger.d(TAG, "onNetError:" + error);
                dismissProgressDialog();
                ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
            }

            @Override
            public <T> void onDataError(T response) {
                Logger.d(TAG, "onSuccess:" + response.toString());
                dismissProgressDialog();
                ToastUtils.showMessage(mContext, response.toString());
            }
        });
    }

    
    
    /**
     * 选择拍照或相册的声明框实现方法
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("认证设置");
        builder.setNegativeButton("拍照", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CamreaAndChoosePicUtil.btnTakeCamre(MyZjActivity.this, CAMREA_CODE);

            }
        });
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CamreaAndChoosePicUtil.btnChoosePhotoFrom(MyZjActivity.this, CHOOSE_CODE);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 如果返回码是可以用的
            switch (requestCode) {
                case CAMREA_CODE:// 如果是调用相机
                    Logger.d(TAG, "进行拍照");
                    // The camera branch crops the file held in CamreaAndChoosePicUtil.file.
                    Uri photoUri = Uri.fromFile(CamreaAndChoosePicUtil.file);
                    // 裁剪
                    CamreaAndChoosePicUtil.startPhotoZoom(photoUri, MyZjActivity.this, PHOTO_PICTRUE);
                    break;
                case CHOOSE_CODE:// 如果是直接从相册获取
                    Logger.d(TAG, "进行相册选取");
                    // Stores the picked image's file, because btnUpdatePhoto uploads
                    // CamreaAndChoosePicUtil.file rather than the cropped bitmap.
                    CamreaAndChoosePicUtil.file = getFile(data.getData());
                    CamreaAndChoosePicUtil.startPhotoZoom(data.getData(), MyZjActivity.this, PHOTO_PICTRUE);
                    break;
                case PHOTO_PICTRUE:
                    Logger.d(TAG, "进行裁减");
                    sentPicToNext(data);
                    break;
                default:
                    break;
            }
        }

    }
    
    /**
     * Takes the cropped bitmap from the crop result's "data" extra and compresses it for display.
     * It then shows the pending state before the server answers and starts the upload. With no
     * extras or no bitmap, nothing changes and nothing is uploaded.
     */
    private void sentPicToNext(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            if (photo != null) {
                photo = MyBitmapUtil.comp(photo);
                mIvAddZj.setImageBitmap(photo);
                mIvWait.setVisibility(View.VISIBLE);
                mTvTitle.setText("审核中...");
                mTvTitle.setCompoundDrawables(null, null, null, null);
                btnUpdatePhoto();
            }
        }

    }
    
    /** 通过URI 获取 file */
    private File getFile(Uri uri) {
        return new File(CamreaAndChoosePicUtil.getPath(mContext, uri));
    }
    
    /**
     * Uploads CamreaAndChoosePicUtil.file for the current user. A success keeps the pending state
     * set in sentPicToNext; a failure is shown and the screen reloads the state the server holds.
     */
    private void btnUpdatePhoto() {
        // The upload is tied to the user id held in Constants.
        String user_id = Constants.getUserBean().getUser_id();
        UploadFileTask.getInstance().uploadeRZPhoto(user_id, CamreaAndChoosePicUtil.file, new UploadFileTask.UploadCallBack() {

            @Override
            public void onStart() {
                // onStart and onLoading only log.
                Logger.i(TAG, "onStart");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Logger.i(TAG, "onLoading");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.i(TAG, "onSuccess responseInfo：" + responseInfo);
                // A null response is ignored and the pending state stays.
                if (responseInfo != null) {
                    BaseEntity entity;
                    try {
                        String response = String.valueOf(responseInfo.result);
                        entity = JsonUtil.getObject(response, BaseEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                        // A parse failure logs and returns without a toast or reload, so the
                        // screen keeps the pending state.
                        return;
                    }

                    Logger.i(TAG, "entity===" + entity);
                    if (entity != null) {
                        // Status "1" just logs the data field; status "0" also shows the message and
                        // reloads the screen. Any other status does nothing.
                        if (entity.getStatus().equals("1")) {
                            // The returned URL is only logged, and the image keeps the local
                            // bitmap.
                            String userPhotoUrl = entity.getData();
                            Logger.i(TAG, "userPhotoUrl:" + userPhotoUrl);
                        } else if(entity.getStatus().equals("0")){
                            String error = entity.getData();
                            Logger.i(TAG, "userPhotoUrl:" + error);
                            ToastUtils.showMessage(mContext, entity.getMessage());
                            // Reloading replaces the pending state with what the server holds.
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.i(TAG, "onFailure msg" + msg);
                ToastUtils.showMessage(mContext, msg);
                // Same recovery as a status "0" reply: show the message and redraw from the
                // server.
                getData();
            }

            // Left empty; only the ResponseInfo overload does any work here.
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onNoData(String response) {
            }
        });
    }
}
