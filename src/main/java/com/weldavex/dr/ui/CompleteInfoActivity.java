/*
 * Lets a newly verified phone number finish signing up. The user enters a real name, a password
 * and an optional second phone, and can pick a head photo. The photo comes from the camera or the
 * gallery, is cropped, and is shown rounded in the ImageView. Tapping next checks the fields,
 * posts a RegisterTask for the static UserInfoManager.phone, saves the returned UserInfo and opens
 * RegisterSuccessActivity. It also uploads the file held in the static CamreaAndChoosePicUtil.file
 * and then writes the returned image URL back into the saved user bean. That static field is the
 * state shared between the picker steps and the upload.
 */
package com.weldavex.dr.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.UserInfoManager;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.RegisterTask;
import com.weldavex.dr.http.xutil_task.BaseEntity;
import com.weldavex.dr.http.xutil_task.UploadFileTask;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.modle.UserPhoto;
import com.weldavex.dr.util.CamreaAndChoosePicUtil;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.MyBitmapUtil;
import com.weldavex.dr.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG= CompleteInfoActivity.class.getSimpleName();

	private Context mContext;
	private ImageView mIvHeadPhoto;
	private EditText mEtRealName,mEtPwd,mEtCalledPhone;
	private TextView mTvNext;
	private String mRealName,mPwd,mCallPhone;
	
	
	public static void startActivity(Context cxt){
		Intent intent = new Intent();
		intent.setClass(cxt, CompleteInfoActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_info);
		mContext = this;
		// Joins the shared finish broadcast so that a later screen in the flow can close this one;
		// it is undone in onDestroy.
		RegisterReceiver(this);
		initActionBar("完善资料");
		initView();
	}
	@Override
	protected void onDestroy() {
		UnRegisterReceiver();
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		mIvHeadPhoto = (ImageView)findViewById(R.id.mIvHeadPhoto);
		mIvHeadPhoto.setOnClickListener(this);
		mEtRealName = (EditText)findViewById(R.id.mEtRealName);
		mEtPwd = (EditText)findViewById(R.id.mEtPwd);
		mEtCalledPhone = (EditText)findViewById(R.id.mEtCalledPhone);
		mTvNext = (TextView)findViewById(R.id.mTvNext);
		mTvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNext();
			}
		});
	}

	private void doNext() {
		// Values are copied into fields because the asynchronous doRegister callback builds its
		// request from them.
		mRealName = mEtRealName.getText().toString();
		mPwd = mEtPwd.getText().toString();
		mCallPhone = mEtCalledPhone.getText().toString();
		// Name is checked first, then password; the call phone may be empty and is sent as-is.
		if(TextUtils.isEmpty(mRealName)){
			ToastUtils.showMessage(mContext, "请输入真实姓名");
		}else if(TextUtils.isEmpty(mPwd)){
			ToastUtils.showMessage(mContext, "请设置密码");
		}else{
			doRegister();
		}
	}

	/**---------------------------------------------------------------------
	 *注册请求
	 ---------------------------------------------------------------------*/
	private void doRegister(){
		showProgreessDialog("注册账号中");
		// The phone number comes from the static UserInfoManager.phone, not from this screen's
		// inputs.
		RegisterTask task = new RegisterTask(UserInfoManager.phone,mRealName,mPwd,mCallPhone);
		// TYPE_OBJ with UserInfo.class makes the task parse the response into a UserInfo, which is
		// why onSuccess casts to it.
		task.setParserType(task.TYPE_OBJ, UserInfo.class);
		task.doStringPost();
		task.setCallBack(new ICallBack() {
			@Override
			public <T> void onSuccess(T response, String descr) {
				Logger.d(TAG, "onSuccess");
				dismissProgressDialog();
				UserInfo mInfo = (UserInfo)response;
				// If the parsed response is null, the dialog closes but nothing is saved and the
				// screen stays open.
				if(mInfo!=null){
					Logger.d(TAG, "mInfo:"+mInfo.toString());
					//用户注册成功，保存当前的用户信息
					Constants.saveUserBean(mInfo);
					// The upload needs the server-assigned user id, so it can only start after
					// registration succeeds; it runs in the background while the success screen
					// opens.
					btnUpdatePhoto(mInfo.getUser_id());
					RegisterSuccessActivity.startActivity(mContext,UserInfoManager.phone);
				}
			}
			
			@Override
			public void onNetError(VolleyError volleyError) {
				Logger.d(TAG, "onNetError:"+volleyError);
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}
			@Override
			public <T> void onDataError(T statusDesc) {
				Logger.d(TAG, "onSuccess:"+statusDesc.toString());
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, statusDesc.toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mIvHeadPhoto:
			showChooseDialog();
			break;
		default:
			break;
		}
	}

	/**---------------------------------------------------------------------
	 * 选择对话框
	 ---------------------------------------------------------------------*/
	private void showChooseDialog() {
		AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("头像设置");
		//进行拍照操作
		builder.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//进行拍照
				CamreaAndChoosePicUtil.btnTakeCamre(CompleteInfoActivity.this,CAMREA_CODE);
			}
		});
		//相片选择操作
		builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//进行本地选择
				CamreaAndChoosePicUtil.btnChoosePhotoFrom(CompleteInfoActivity.this,CHOOSE_CODE);
			}
		});
		builder.show();
	}
	
	/**
	 * Request codes 1 and 2 start a capture or a pick, and 3 marks the crop step that both of them
	 * lead into.
	 */
	private static final int CAMREA_CODE=1;
	private static final int CHOOSE_CODE=2;
	private static final int PHOTO_PICTRUE=3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the shown photo and the shared file keep
		// their earlier values.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case CAMREA_CODE:
				Logger.d(TAG, "进行拍照");
				// The camera result is read from the shared static file rather than from data, so
				// that field must already point at the capture target.
				Uri tempUri= Uri.fromFile(CamreaAndChoosePicUtil.file);
				CamreaAndChoosePicUtil.startPhotoZoom(tempUri,this,PHOTO_PICTRUE);
				break;
			case CHOOSE_CODE:
				Logger.d(TAG, "进行相册选取");
				String path = CamreaAndChoosePicUtil.getPath(mContext,data.getData());
				// The gallery path is stored in the shared file so that btnUpdatePhoto uploads the
				// picked image.
				CamreaAndChoosePicUtil.file=new File(path);
				CamreaAndChoosePicUtil.startPhotoZoom(data.getData(),this,PHOTO_PICTRUE);
				break;
			case PHOTO_PICTRUE:
				Logger.d(TAG, "进行裁减");
				sentPicToNext(data);
				break;
			}
		}
	}
	
	private void sentPicToNext(Intent picdata) {
		// Only the cropped bitmap in the extras is displayed; the upload still sends the file in
		// CamreaAndChoosePicUtil.file.
		Bundle bundle = picdata.getExtras();
		if(bundle!=null){
			Bitmap photo = bundle.getParcelable("data");
			if(photo==null){
				// A crop that returns no bitmap falls back to the default head icon.
				mIvHeadPhoto.setBackgroundResource(R.drawable.ic_head_default_icon);
			}else{
				Bitmap bit = MyBitmapUtil.comp(photo);
				//设置为圆角半径  
				photo = MyBitmapUtil.getRoundedCornerBitmap(bit,150);
				mIvHeadPhoto.setImageBitmap(photo);
			} 
		}
	}
	
	/**---------------------------------------------------------------------
	 *上传用户头像
	 ---------------------------------------------------------------------*/
	public void btnUpdatePhoto(String userid){
		// With no photo chosen, no upload happens and the user keeps no photo URL.
		if(CamreaAndChoosePicUtil.file!=null){
			UploadFileTask.getInstance().updateUserPhoto(userid, CamreaAndChoosePicUtil.file,new UploadFileTask.UploadCallBack(){
				@Override
				public void onStart() {
					Logger.i(TAG, "onStart");
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					Logger.i(TAG, "onLoading");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Logger.i(TAG, "onSuccess responseInfo："+responseInfo);
					if(responseInfo!=null){
						BaseEntity entity = null;
						try {
							// Appending "" turns a null result into the string "null" before
							// parsing; a parse exception is logged and ends the handler.
							entity = JsonUtil.getObject(responseInfo.result+"",BaseEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.i(TAG, "BaseEntity Parse Error:"+e.toString());
							return;
						}
						Logger.i(TAG, "entity==="+entity);
						if(entity!=null){
							// Status "1" means data holds a JSON UserPhoto whose image_url is
							// stored into the saved user bean; status "0" carries an error that is
							// only logged, and any other status is ignored.
							if(entity.getStatus().equals("1")){
								String userPhotoUrl = entity.getData();
								Logger.i(TAG, "userPhotoUrl:"+userPhotoUrl);
								UserPhoto userPhoto = JsonUtil.getObject(userPhotoUrl,UserPhoto.class);
								UserInfo userBean = Constants.getUserBean();
								userBean.setUser_photo_url(userPhoto.getImage_url());
								Constants.saveUserBean(userBean);
							}else if(entity.getStatus().equals("0")){
								String error = entity.getData();
								Logger.i(TAG, "userPhotoUrl:"+error);
							}
						}
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Logger.i(TAG, "onFailure msg"+msg);
				}

				@Override
				public void onSuccess(String response) {}

				@Override
				public void onNoData(String response) {}

			});
		}
	}

}
