/*
 * Shows one food's details for the guid passed in the "guid" extra. onCreate shows a progress
 * dialog, builds the action bar, finds the views and then sends the query; the reply reaches the
 * handler, which closes the dialog and either binds the Food fields to the views or shows a toast
 * for the error code. Two images, the cover and the rating picture, are loaded by ImageLoader with
 * the same rounded options.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.Food;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 食物详情
 */
public class HealthFoodInfoActivity extends BaseActivity {
	public static final String TAG = HealthFoodInfoActivity.class
			.getSimpleName();

	private CommonActionBar mActionBar;
	private Context mContext;

	private ImageView mIvFoodcover;
	private TextView mTvFoodname;
	private ImageView mIvFoodpingji;
	private TextView mTvFoodcategoryName;
	private TextView mTvFoodreliang;
	private TextView mTvFoodpingjia;
	private TextView mTvFoodjianjie;
	private TextView mTvFoodshiyingrenqun;
	private TextView mTvFoodyingyangjiazhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_info);
		mContext = this;

		// Shown before the request is sent; doMsgEnvent closes it for every reply code.
		showProgreessDialog("数据获取中");

		initActionBar();
		initView();
		// Runs after initView, so the view fields are already set by the time the reply is bound.
		getDate();
	}

	private void getDate() {
		// The list screen puts the food's guid under this key when a row is tapped.
		String guid = getIntent().getStringExtra("guid");
		HealthPrescriptionControllerTask.getInstance().QueryHealthFoodInfo(
				guid, handler);
	}

	@Override
	protected void initView() {
		mIvFoodcover = (ImageView) findViewById(R.id.mIvFoodcover);
		mTvFoodname = (TextView) findViewById(R.id.mTvFoodname);
		mIvFoodpingji = (ImageView) findViewById(R.id.mIvFoodpingji);
		mTvFoodcategoryName = (TextView) findViewById(R.id.mTvFoodcategoryName);
		mTvFoodreliang = (TextView) findViewById(R.id.mTvFoodreliang);
		mTvFoodpingjia = (TextView) findViewById(R.id.mTvFoodpingjia);
		mTvFoodjianjie = (TextView) findViewById(R.id.mTvFoodjianjie);
		mTvFoodshiyingrenqun = (TextView) findViewById(R.id.mTvFoodshiyingrenqun);
		mTvFoodyingyangjiazhi = (TextView) findViewById(R.id.mTvFoodyingyangjiazhi);

	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("食物详情");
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
			// Only replies tagged HEALTH_MOVE are handled; others are ignored.
			case Constants.HEALTH_MOVE:
				doMsgEnvent(msg);
				break;
			default:
				break;
			}
		}

		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				Food datas = (Food) msg.obj;
				if (datas != null) {
					// The rating is an image URL, loaded like the cover.
					ImageLoader.getInstance().displayImage(datas.getCover(),
							mIvFoodcover, ImageLoaderOptions.optionsSomeRound);
					mTvFoodname.setText(datas.getName());
					ImageLoader.getInstance().displayImage(datas.getPingji(),
							mIvFoodpingji, ImageLoaderOptions.optionsSomeRound);
					mTvFoodcategoryName.setText(datas.getCategoryName());
					mTvFoodreliang.setText(datas.getReliang());
					// The four leading spaces indent the first line of each text block.
					mTvFoodpingjia.setText("    " + datas.getPingjia());
					mTvFoodjianjie.setText("    " + datas.getSyxg());
					mTvFoodshiyingrenqun.setText("    " + datas.getSyrq());
					mTvFoodyingyangjiazhi.setText("    " + datas.getYyjz());
				}
				break;
			case Constants.HTTP_NO_DATA:
				ToastUtils.showMessage(mContext, "没有数据");
				break;

			// A parse failure is logged and shown to the user as a network error.
			case Constants.HTTP_PARSE_ERROR:
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(mContext, "网络错误");
				break;

			// No default case: any other arg1 only closes the dialog.
			case Constants.HTTP_ERROR_NET:
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;
			}

		}
	};

	/**
	 * Sends no "guid" extra, so getDate reads null when the screen is opened this way.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HealthFoodInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

}
