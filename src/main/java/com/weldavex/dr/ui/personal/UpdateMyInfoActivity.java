/*
 * Lets the signed-in user view and edit their profile and replace their avatar. On create it finds
 * the views, loads the current profile with GetMyInfoTask and copies it into the form through
 * setData. The action bar confirm button reads every field back and sends them with
 * UpdateInfoTask, keyed by the user name of the loaded Personal object. Tapping the avatar offers
 * camera or gallery; either result goes through a crop step, and the cropped bitmap is rounded,
 * saved and uploaded from the shared CamreaAndChoosePicUtil.file with UploadFileTask. Successful
 * saves write the new name or photo URL back into the cached user bean kept by Constants.
 */
package com.weldavex.dr.ui.personal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.GetMyInfoTask;
import com.weldavex.dr.http.task.UpdateInfoTask;
import com.weldavex.dr.http.xutil_task.BaseEntity;
import com.weldavex.dr.http.xutil_task.UploadFileTask;
import com.weldavex.dr.modle.Personal;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.modle.UserPhoto;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.BroadCastUtils;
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
import java.io.IOException;
import java.util.Calendar;

/**
 *         功能：我的资料<br>
 */
public class UpdateMyInfoActivity extends BaseActivity {
    private static final String TAG = UpdateMyInfoActivity.class.getSimpleName();
    private ImageView mIvHead;
    private TextView mEtUserName;
    private EditText mEtTrueName;
    private EditText mEtPhone;
    private TextView mEtSex;
    private TextView mEtBirth;
    private EditText mEtHospital;
    private EditText mEtDepartment;
    private EditText mEtJobTitle;
    private EditText mEtStepGoal;
    private EditText mEtHealthGoal;
    private EditText mEtIntroduce;
    /**
     * Profile returned by the load request. The confirm handler reads its user name, and the field
     * stays null until getData succeeds.
     */
    private Personal data;
    private Context mContext;
    private RelativeLayout mRlSex;

    /**
     * No extras are passed, because the screen fetches the profile itself on create.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, UpdateMyInfoActivity.class);
        context.startActivity(i);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personal_info);
        mContext = UpdateMyInfoActivity.this;

        initActionBar("我的资料");
        // Every field is read as plain text, including sex and birth, which are TextViews filled
        // by the pickers. All of them go in one request, and empty fields go as empty strings,
        // because no check is made here.
        mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String trueName = mEtTrueName.getText().toString();
                final String mobile = mEtPhone.getText().toString();
                final String sex = mEtSex.getText().toString();
                final String birth = mEtBirth.getText().toString();
                final String department = mEtDepartment.getText().toString();
                final String title = mEtJobTitle.getText().toString();
                final String hospital = mEtHospital.getText().toString();
                final String introduce = mEtIntroduce.getText().toString();
                final String stepGoal = mEtStepGoal.getText().toString();
                final String healthGoal = mEtHealthGoal.getText().toString();
                showProgreessDialog("修改中");
                // The account is chosen by the user name from the loaded profile, not by any
                // editable field.
                UpdateInfoTask task = new UpdateInfoTask(data.getUserName(), trueName, mobile, sex, birth, department, title, hospital, introduce, stepGoal, healthGoal);
                // TYPE_STRING with no class means the reply is not mapped to a model, so success
                // uses only the descr message.
                task.setParserType(task.TYPE_STRING, null);
                task.doStringGet();
                task.setCallBack(new ICallBack() {
                    @Override
                    public <T> void onSuccess(T response, String descr) {
                        dismissProgressDialog();
                        ToastUtils.showMessage(mContext, descr);
                        // Only the name is copied into the cached user bean, so other screens that
                        // read Constants.getUserBean() see it. The other edited fields are not
                        // cached here.
                        UserInfo userInfo = Constants.getUserBean();
                        userInfo.setUser_name(trueName);
                        Constants.saveUserBean(userInfo);
                        // The screen closes only on success. On either error path it stays open
                        // with the user's edits still in the fields.
                        finish();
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
                        // The data-error response itself is turned into text and shown as the
                        // message.
                        ToastUtils.showMessage(mContext, response.toString());
                    }
                });

            }
        });

        initView();
        // initView must run first, because setData writes into the views it looks up.
        getData();
    }

    /**
     * Loads the profile as a Personal object, since TYPE_OBJ with Personal.class chooses the
     * mapping. It then stores the object in data and fills the form. A null response only closes
     * the dialog and leaves the fields empty.
     */
    private void getData() {
        showProgreessDialog("数据加载中");
        GetMyInfoTask task = new GetMyInfoTask();
        task.setParserType(task.TYPE_OBJ, Personal.class);
        task.doStringGet();
        task.setCallBack(new ICallBack() {
            @Override
            public <T> void onSuccess(T response, String descr) {
                dismissProgressDialog();
                // The generic response is cast to Personal to match the parser class set above.
                data = (Personal) response;
                if (data != null) {
                    Logger.d(TAG, "data:" + data.toString());
                    setData(data);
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

    @Override
    protected void initView() {
        mIvHead = (ImageView) findViewById(R.id.mIvHead);
        String user_photo_url = Constants.getUserBean().getUser_photo_url();
        ImageLoader.getInstance().displayImage(user_photo_url, mIvHead, ImageLoaderOptions.ROUND_OPTION);
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });
        mEtUserName = (TextView) findViewById(R.id.mEtUserName);
        mEtTrueName = (EditText) findViewById(R.id.mEtTrueName);
        mEtPhone = (EditText) findViewById(R.id.mEtPhone);
        mEtSex = (TextView) findViewById(R.id.mEtSex);
        mEtBirth = (TextView) findViewById(R.id.mEtBirth);
        mEtHospital = (EditText) findViewById(R.id.mEtHospital);
        mEtDepartment = (EditText) findViewById(R.id.mEtDepartment);
        mEtJobTitle = (EditText) findViewById(R.id.mEtJobTitle);
        mEtStepGoal = (EditText) findViewById(R.id.mEtStepGoal);
        mEtHealthGoal = (EditText) findViewById(R.id.mEtHealthGoal);
        mEtIntroduce = (EditText) findViewById(R.id.mEtIntroduce);

        mRlSex = (RelativeLayout) findViewById(R.id.mRlSex);
        // Sex can take only these two labels, and the chosen label itself is what is sent on save.
        final String[] sexs = new String[]{"男", "女"};
        mRlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked item of -1 means nothing is preselected, even when the field already
                // shows a value. Picking a row writes it to mEtSex and closes the dialog at once.
                new AlertDialog.Builder(mContext).setSingleChoiceItems(sexs, -1,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mEtSex.setText(sexs[which]);
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // The calendar is read once, when the views are built. The date dialog therefore always
        // opens on that day, not on the birth date already shown.
        final Calendar c = Calendar.getInstance();
        mEtBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            // The date is written without zero padding. For example, 5 March 1990
                            // arrives as month 2 and is shown as 1990-3-5, the text later sent as
                            // birth.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based
                                mEtBirth.setText(new StringBuilder().append(year)
                                        .append("-").append(monthOfYear + 1).append("-")
                                        .append(dayOfMonth));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Fills the form from the loaded profile. The user name goes to a plain TextView, so it is
     * shown but not edited.
     */
    private void setData(Personal data) {
        mEtUserName.setText(data.getUserName());
        mEtTrueName.setText(data.getTrueName());
        // The mobile value is added to an empty string, so it is shown as text whatever type the
        // getter returns.
        mEtPhone.setText(data.getMobile() + "");
        mEtSex.setText(data.getSex());
        mEtBirth.setText(data.getBirth());
        mEtHospital.setText(data.getHospital());
        mEtDepartment.setText(data.getDepartment());
        mEtJobTitle.setText(data.getTitle());
        mEtStepGoal.setText(data.getStepGoal());
        mEtHealthGoal.setText(data.getHealthGoal());
        mEtIntroduce.setText(data.getIntroduce());
    }

    // 选中就关闭对话框
    private void showChooseDialog() {
        // The negative button starts the camera under CAMREA_CODE and the positive button opens
        // the gallery under CHOOSE_CODE. Both results come back through onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("头像设置");
        builder.setNegativeButton("拍照",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 直接跳转到相机的Intent
                        CamreaAndChoosePicUtil.btnTakeCamre(UpdateMyInfoActivity.this, CAMREA_CODE);
                    }

                });
        builder.setPositiveButton("相册",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 直接跳转到相册的Intent
                        CamreaAndChoosePicUtil.btnChoosePhotoFrom(UpdateMyInfoActivity.this, CHOOSE_CODE);
                    }
                });
        builder.show();
    }

    /**
     * requestCode 拍照或者相册
     */
    private static final int CAMREA_CODE = 1;
    private static final int CHOOSE_CODE = 2;
    /**
     * Request code for the crop step that follows either source. Its result carries the cropped
     * bitmap.
     */
    private static final int PHOTO_PICTRUE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the avatar and the stored file stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMREA_CODE: // 进行照相后进行截图
                    Logger.d(TAG, "进行拍照");
                    // The photo URI comes from the static CamreaAndChoosePicUtil.file, the same
                    // file the upload later sends.
                    final Uri photoUri = Uri.fromFile(CamreaAndChoosePicUtil.file);
                    CamreaAndChoosePicUtil.startPhotoZoom(photoUri, this, PHOTO_PICTRUE);
                    break;
                case CHOOSE_CODE: // 相册选择好后进行截图
                    Logger.d(TAG, "进行相册选取");
                    String path = CamreaAndChoosePicUtil.getPath(mContext, data.getData());
                    // The gallery content URI is resolved to a path and stored in the shared
                    // static file so the upload can read it. Cropping still starts from the
                    // original URI.
                    CamreaAndChoosePicUtil.file = new File(path);

                    CamreaAndChoosePicUtil.startPhotoZoom(data.getData(), this, PHOTO_PICTRUE);
                    break;
                case PHOTO_PICTRUE: // 处理裁减后的图片
                    Logger.d(TAG, "进行裁减");
                    // The crop result intent is handed on whole. Its extras hold the bitmap.
                    sentPicToNext(data);
                    break;
            }
        }
    }

    /**
     * Reads the cropped Bitmap from the "data" extra. If the extra is missing, the default head
     * icon is set as the background. Otherwise the bitmap is compressed, rounded, shown, saved and
     * uploaded, in that order. If there are no extras at all, nothing happens.
     */
    private void sentPicToNext(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            if (photo == null) {
                mIvHead.setBackgroundResource(R.drawable.ic_head_default_icon);
            } else {
                // 压缩图片
                photo = MyBitmapUtil.comp(photo);
                // 圆角切割
                float roundPx = 150;
                // The compressed bitmap is rounded with a corner radius of 150 before it is
                // displayed.
                photo = MyBitmapUtil.getRoundedCornerBitmap(photo, roundPx);
                mIvHead.setImageBitmap(photo);
                try {
                    Logger.i(TAG, "saveMyBitmap");
                    // The save is ordered before btnUpdatePhoto, which uploads
                    // CamreaAndChoosePicUtil.file. An IOException is only printed, and the upload
                    // still runs.
                    CamreaAndChoosePicUtil.saveMyBitmap(photo); // 保存图片到本地
                } catch (IOException e) {
                    e.printStackTrace();
                }
                btnUpdatePhoto();
            }
        }
    }


    /**
     * Uploads the shared image file for the cached user id. The progress dialog opens in onStart
     * and is closed by the ResponseInfo success callback or by onFailure.
     */
    private void btnUpdatePhoto() {
        String user_id = Constants.getUserBean().getUser_id();
        UploadFileTask.getInstance().updateUserPhoto(user_id, CamreaAndChoosePicUtil.file, new UploadFileTask.UploadCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onNoData(String response) {

            }

            @Override
            public void onStart() {
                Logger.i(TAG, "onStart");
                showProgreessDialog("头像修改中");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Logger.i(TAG, "onLoading");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.i(TAG, "onSuccess responseInfo：" + responseInfo);
                if (responseInfo != null) {
                    BaseEntity entity = null;
                    try {
                        // The raw result is parsed as a BaseEntity envelope. Appending an empty
                        // string turns a null result into text before parsing.
                        entity = JsonUtil.getObject(responseInfo.result + "", BaseEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.i(TAG, "BaseEntity Parse Error:" + e.toString());
                        return;
                    }
                    Logger.i(TAG, "entity===" + entity);
                    if (null != entity) {
                        // Status "1" means data holds a nested JSON string, parsed again as
                        // UserPhoto. Status "0" means data is an error message to show. Any other
                        // status shows nothing.
                        if (entity.getStatus().equals("1")) {
                            String userPhotoUrl = entity.getData();
                            Logger.i(TAG, "userPhotoUrl:" + userPhotoUrl);
                            UserPhoto userPhoto = JsonUtil.getObject(userPhotoUrl, UserPhoto.class);
                            UserInfo userBean = Constants.getUserBean();
                            // The new image URL goes into the cached user bean, and then a
                            // broadcast tells other listeners that the photo changed.
                            userBean.setUser_photo_url(userPhoto.getImage_url());
                            Constants.saveUserBean(userBean);
                            // 发送广播
                            BroadCastUtils.sendUserPhotoUpdateSuccess(mContext);
                            ToastUtils.showMessage(mContext, userPhoto.getMessage());
                        } else if (entity.getStatus().equals("0")) {
                            String error = entity.getData();
                            Logger.i(TAG, "userPhotoUrl:" + error);
                            ToastUtils.showMessage(mContext, error);
                        }
                    } else {
                        ToastUtils.showMessage(mContext, "修改头像失败");
                    }
                }
                // Runs for every response that parses, including a null responseInfo.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.i(TAG, "onFailure msg" + msg);
                dismissProgressDialog();
                // The library's failure message is shown to the user as it is.
                ToastUtils.showMessage(mContext, msg);
            }
        });
    }

}
