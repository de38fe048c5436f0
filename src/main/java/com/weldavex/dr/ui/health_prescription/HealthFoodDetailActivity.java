/*
 * Shows one recipe whose id arrives in the "id" extra: onCreate stores the id, initView finds the
 * views, shows a progress dialog and asks HealthPrescriptionControllerTask for the detail, and the
 * reply comes back through the handler. The handler closes the dialog, keeps the FoodDetails in
 * mDetails and fills the name, method text and picture. When the picture has loaded, the ImageView
 * is resized to the view's current width and a height that keeps the bitmap's aspect ratio when it
 * has to be scaled up.
 */
package com.weldavex.dr.ui.health_prescription;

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

/**
 * 食谱详情
 */
public class HealthFoodDetailActivity extends BaseActivity {
	private static final String TAG = HealthFoodDetailActivity.class
			.getSimpleName();
	private CommonActionBar mActionBar;
	private Context mContext;

	private TextView mTvFoodName;
	private TextView mTvWhatProcecss;
	private TextView mTvPrecess;
	private ImageView mIvFoodImg;

	private String id;
	private FoodDetails mDetails;

	/**
	 * Puts the id under "id", the key onCreate reads back, so callers need only this method to
	 * open the screen.
	 */
	public static void startActivity(Context context, String id) {
		Intent intent = new Intent();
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

		mContext = this;

		// Read before initView, because initView sends the request with this id.
		id = getIntent().getStringExtra("id");

		initView();
		initActionBar();
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("食谱详情");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}

	@Override
	protected void initView() {
		mTvFoodName = (TextView) findViewById(R.id.mTvFoodName);
		mTvWhatProcecss = (TextView) findViewById(R.id.mTvWhatProcecss);
		mTvPrecess = (TextView) findViewById(R.id.mTvPrecess);
		mIvFoodImg = (ImageView) findViewById(R.id.mIvFoodImg);

		showProgreessDialog("数据加载中");
		HealthPrescriptionControllerTask.getInstance()
				.QueryHealthFoodDetailInfo(id + "", handler);
	}

	/**
	 * Runs reply messages on the main thread, so it can touch the views directly; only messages
	 * whose what is FOODDERAIL are handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.FOODDERAIL:
				doMessage(msg);
				break;

			default:
				break;
			}
		}

		private void doMessage(Message msg) {
			// Closed for every arg1, so the dialog never stays up after a reply.
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				// An HTTP_OK reply with a null object leaves the screen empty; any arg1 other than
				// the two cases shown only closes the dialog.
				mDetails = (FoodDetails) msg.obj;
				if (mDetails != null) {
					setData();
				}
				break;
			case Constants.HTTP_ERROR_NET:
				ToastUtils.showMessage(mContext, "网络错误");
				break;

			default:
				break;
			}
		}

		private void setData() {
			mTvFoodName.setText(mDetails.getName());
			// The heading repeats the recipe name followed by a fixed suffix.
			mTvWhatProcecss.setText(mDetails.getName() + "的做法：");
			mTvPrecess.setText(mDetails.getProcess());

			ImageLoader.getInstance().displayImage(mDetails.getPic(),
					mIvFoodImg, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// A null bitmap leaves the view's size and image as they were.
							if (loadedImage != null) {
								int bitmapWith = loadedImage.getWidth();
								int bitmapHeight = loadedImage.getHeight();
								int imgViewWith = mIvFoodImg.getWidth();

								Logger.i(TAG, "imgViewWith:" + imgViewWith
										+ ",bitmapWith:" + bitmapWith
										+ ",bitmapHeight:" + bitmapHeight);

								// scale the height up when the bitmap is narrower than the view
								if (bitmapWith < imgViewWith) {
									// Dividing by 1.00 forces floating-point division; for a 540
									// px wide bitmap in a 1080 px view, rate is 2.0 and a 400 px
									// height becomes 800.
									double rate = imgViewWith / 1.00
											/ bitmapWith;
									bitmapHeight = (int) (bitmapHeight * rate);
								}
								// When the bitmap is at least as wide as the view, its own height
								// is kept and only the width is set to the view's.
								ViewGroup.LayoutParams layoutParams = mIvFoodImg
										.getLayoutParams();
								layoutParams.height = bitmapHeight;
								layoutParams.width = imgViewWith;

								mIvFoodImg.setLayoutParams(layoutParams);
								mIvFoodImg.setImageBitmap(loadedImage);
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

		};
	};

}
