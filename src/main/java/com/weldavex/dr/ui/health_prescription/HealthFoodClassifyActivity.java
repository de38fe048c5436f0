/*
 * Loads the food categories from the server and shows them in a grid; tapping one opens
 * HealthFoodListActivity for that category. onCreate binds the grid and its adapter before
 * starting the query, because the handler hands the result to that adapter. getDate shows a
 * progress dialog and passes the handler to HealthPrescriptionControllerTask. A HEALTH_MOVE
 * message then closes the dialog and either fills the grid or shows a toast for the error code.
 */
package com.weldavex.dr.ui.health_prescription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.patient.Fragment2Adapter;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.HealthFoodCategory;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.List;

/**
 * 食物分类
 * 
 */
public class HealthFoodClassifyActivity extends BaseActivity {

	private static final String TAG = HealthFoodClassifyActivity.class.getSimpleName();

	private Context mContext;
	private GridView mGvManager;
	private Fragment2Adapter adapter;
	private CommonActionBar mActionBar;

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HealthFoodClassifyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.healthprescription_fragment2);
		initView();
		initActionBar();
		getDate();
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("食物分类");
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
		mGvManager = (GridView) findViewById(R.id.mGvManager);
		adapter = new Fragment2Adapter(this);
		mGvManager.setAdapter(adapter);
		/**
		 * gridView的单击事件
		 */
		mGvManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter through the grid and is cast to
				// HealthFoodCategory. Its name and guid are the two extras the list screen
				// receives.
				HealthFoodCategory infoCategory = (HealthFoodCategory) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, HealthFoodListActivity.class);
				intent.putExtra("name", infoCategory.getName());
				intent.putExtra("guid", infoCategory.getGuid());
				startActivity(intent);
				TextView mTvItemFoodTv = (TextView) view.findViewById(R.id.mTvItemFoodTv);
				// The border is set on the tapped cell after the next screen has been started, so
				// it marks the category the user chose.
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.manage_name_btn);
				// 为控件设置边框
				mTvItemFoodTv.setBackgroundDrawable(drawable);
			}
		});
		// beginY and endY live in this listener object, so the press position is kept between
		// events. A cancel, or a move of more than 3 pixels from the press point, calls
		// notifyDataSetChanged so the grid rebinds its cells. For example, a press at y=100
		// followed by a move to y=104 refreshes, while a move to y=102 does not. Returning false
		// leaves scrolling and item clicks to the grid.
		mGvManager.setOnTouchListener(new View.OnTouchListener() {
			int beginY, endY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("!!!!!!!!!!!!!!!!!" + event.getAction());
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					adapter.notifyDataSetChanged();
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					beginY = (int) event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endY = (int) event.getY();
					if (Math.abs(endY - beginY) > 3) {
						adapter.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HEALTH_MOVE:
				dismissProgressDialog();
				doMsgEnvent(msg);
				break;
			}
		};

		// dismissProgressDialog runs here as well as in handleMessage, so the dialog is closed on
		// every path into this method.
		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			switch (msg.arg1) {
			// Code 11 is a parse failure, shown to the user as a network error. Code 13 is a
			// network error or refusal and 99 means no data.
			case Constants.HTTP_PARSE_ERROR: // 数据解析失败
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(mContext, "网络错误");
				break;
			case Constants.HTTP_ERROR_NET: // 网络错误
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;
			case Constants.HTTP_NO_DATA: // 没有数据
				ToastUtils.showMessage(mContext, "没有数据");
				break;
			case Constants.HTTP_OK:
				@SuppressWarnings("unchecked")
				List<HealthFoodCategory> datas = (List<HealthFoodCategory>) msg.obj;
				// On success the list goes to the adapter's addDatas, which is the only place the
				// grid gets its items.
				adapter.addDatas(datas);
				break;
			}
		};
	};

	/**
	 * Shows the loading dialog before starting the request. The dialog stays up until the handler
	 * receives a HEALTH_MOVE message.
	 */
	private void getDate() {
		showProgreessDialog("数据加载中");
		HealthPrescriptionControllerTask.getInstance().QueryHealthFoodCategory(handler);
	}
}
