/*
 * Shows one food recipe whose id comes from the "id" intent extra. initView finds the views and
 * sends the detail request through HealthPrescriptionControllerTask, passing the handler, which
 * receives the result as a Message. On a FOODDERAIL message with status HTTP_OK the handler stores
 * the FoodDetails, fills the name and preparation texts, and loads the picture. When the picture
 * arrives, the image view is resized to keep the bitmap's proportions at the view's current width.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.FoodDetails;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HealthFoodDetailActivity extends BaseActivity{
	private final static String TAG=HealthFoodDetailActivity.class.getSimpleName();
	private CommonActionBar mActionBar;
	private Context mContext;
	private TextView mTvFoodName;
	private TextView mTvWhatProcecss;
	private TextView mTvPrecess;
	/**
	 * Read from the intent in onCreate before initView sends the request. A missing extra leaves
	 * it null, and id+"" then sends the text "null".
	 */
	private String id;
	private FoodDetails mDetails;
	private ImageView mIvFoodImg;

	public static void startActivity(Context context,String id){
		Intent intent=new Intent();
		intent.putExtra("id", id);
		intent.setClass(context, HealthFoodDetailActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_detail);
		mContext=this;
		id=getIntent().getStringExtra("id");
		// initView also sends the detail request, so the view fields must be assigned before the
		// reply can be handled.
		initView();
		initActionBar();
	}
	
	private void initActionBar() {
		mActionBar=new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("食谱详情");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HealthFoodDetailActivity.this.finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}
	
	@Override
	protected void initView() {
		mTvFoodName=(TextView) findViewById(R.id.mTvFoodName);
		mTvWhatProcecss=(TextView) findViewById(R.id.mTvWhatProcecss);
		mTvPrecess=(TextView) findViewById(R.id.mTvPrecess);
		mIvFoodImg=(ImageView) findViewById(R.id.mIvFoodImg);
		
		showProgreessDialog("数据加载中");
		HealthPrescriptionControllerTask.getInstance().QueryHealthFoodDetailInfo_Doc(id+"", handler);
	}

	/**
	 * Created with the no-argument constructor during activity construction, so replies are
	 * handled on the looper of the thread building the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.FOODDERAIL: // 获取膳食详细信息
				doMessage(msg);
				break;
			default:
				break;
			}
		}
		private void doMessage(Message msg) {
			dismissProgressDialog();
			// arg1 carries the request status. Statuses other than the two below only dismiss the
			// progress dialog.
			switch (msg.arg1) {
			case Constants.HTTP_OK://获取成功
				// If the cast fails, mDetails keeps its earlier value, null on the first reply,
				// and setData is skipped.
				try {
					mDetails = (FoodDetails) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mDetails != null) {
					setData();
				}
				break;
			case Constants.HTTP_ERROR_NET://网络连接失败
				ToastUtils.showMessage(mContext, "网络错误");
				break;
			}
			
		}
		
		private void setData() {
			mTvFoodName.setText(mDetails.getName());
			mTvWhatProcecss.setText(mDetails.getName()+"的做法：");
			mTvPrecess.setText(mDetails.getProcess());
			ImageLoader.getInstance().displayImage(mDetails.getPic(), mIvFoodImg, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A null bitmap leaves the image view untouched.
					if(loadedImage!=null){
						int bitmapWith=loadedImage.getWidth();
						int bitmapHeight=loadedImage.getHeight();
						int imgViewWith=mIvFoodImg.getWidth();
						Logger.i(TAG, "imgViewWith:"+imgViewWith+",bitmapWith:"+bitmapWith+",bitmapHeight:"+bitmapHeight);
						// Only a bitmap narrower than the view is scaled up. For example, a
						// 300x200 bitmap in a 600-wide view gives factor 2.0 and height 400. A
						// wider bitmap keeps its own height while the view width is applied.
						if(bitmapWith<imgViewWith){
							double factor=imgViewWith/1.0/bitmapWith;
							bitmapHeight=(int) (bitmapHeight*factor);
						}
						ViewGroup.LayoutParams mLayoutParams = mIvFoodImg.getLayoutParams();
						mLayoutParams.height = bitmapHeight;
						mLayoutParams.width = imgViewWith;
						mIvFoodImg.setLayoutParams(mLayoutParams);
						mIvFoodImg.setImageBitmap(loadedImage);
					}
					
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	};

}
