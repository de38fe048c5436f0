/*
 * Shows a doctor's avatar and name, taken from the launching intent, above three rating bars, a
 * text box and a submit button. onCreate builds the custom action bar, binds the views and then
 * fills the header from the intent extras. That order matters because getDate writes into views
 * that initView looks up. The submit button shows a progress dialog, and the handler field reacts
 * to HEALTH_COMMENT results by closing the dialog and reporting success or failure.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 医生评论
 * 
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = AddCommentActivity.class.getSimpleName();
	
	private Context mContext;
	private CommonActionBar mActionBar;
	
	private ImageView mIvName;
	private TextView mTvName;
	private RatingBar mRbFwtd;
	private RatingBar mRbZysp;
	private RatingBar mRbCfxg;
	private EditText mEtContext;
	private Button mBtComment;
	
	private String doctorid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate:" + savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);
		mContext = this;
		initActionBar();
		initView();
		getDate();
	}

	@Override
	protected void initView() {
		mIvName = (ImageView) findViewById(R.id.mIvName);
		mTvName = (TextView) findViewById(R.id.mTvName);
		mRbFwtd = (RatingBar) findViewById(R.id.mRbFwtd);
		mRbZysp = (RatingBar) findViewById(R.id.mRbZysp);
		mRbCfxg = (RatingBar) findViewById(R.id.mRbCfxg);
		mEtContext = (EditText) findViewById(R.id.mEtContext);
		mBtComment = (Button) findViewById(R.id.mBtComment);
		mBtComment.setOnClickListener(this);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Replaces the support action bar's view with a CommonActionBar. The left back icon closes
	 * this screen and the right text button opens MyComentActivity.
	 */
	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("添加评论");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mActionBar.setRightTxtView(R.string.more, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyComentActivity.startActivity(AddCommentActivity.this);
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}
	
	/**
	 * Reads three string extras. getStringExtra returns null for any that is missing, so doctorid,
	 * the avatar URL and the name can each be null.
	 */
	private void getDate(){
		Intent intent = getIntent();
		String doctorAvatar = intent.getStringExtra("doctorAvatar");
		String doctorName = intent.getStringExtra("doctorName");
		doctorid = intent.getStringExtra("doctor_id");
		ImageLoader.getInstance().displayImage(doctorAvatar, mIvName, ImageLoaderOptions.ROUND_OPTION);
		mTvName.setText(doctorName);
	}
	/**
	 * 评论结果handler
	 */
	private Handler handler = new Handler() {
		// Only messages whose what is HEALTH_COMMENT are handled; all others are dropped.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HEALTH_COMMENT:
				doMsgEnvent(msg);
				break;
			}
		};

		// The progress dialog is closed first for every result code, so it does not stay open even
		// when arg1 matches none of the cases below. On HTTP_OK the activity also finishes, which
		// returns the user to the previous screen.
		private void doMsgEnvent(Message msg) {
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.DATA_ERROR:
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
				break;
			case Constants.HTTP_ERROR_NET: //网络错误
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;
			case Constants.HTTP_OK:
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
	/**
	 * Puts no extras on the intent, so a screen opened this way gets null from each getStringExtra
	 * call in getDate.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AddCommentActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		System.out.println();
		showProgreessDialog("提交中");
	}
}
