/*
 * Shows one doctor's profile. startActivity puts the doctor id into the intent, and onCreate reads
 * it back, shows a progress dialog and asks DoctorTask for the doctor's data, passing the
 * activity's handler for the reply. The handler maps the reply's what to type 39 or 41 and closes
 * the dialog. On HTTP_OK it either stores the DoctorLists and fills the views through setData, or
 * toasts a string. initView wires the taps that open the consult, add-comment, article-list and
 * comment-list screens, and it must run before a reply can arrive because setData writes into the
 * views it looks up.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.DoctorTask;
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.health_prescription.AddDcotorCommentActivity;
import com.weldavex.dr.ui.health_prescription.MyComentActivity;
import com.weldavex.dr.ui.message.MessageDetailActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorDetailActivity extends BaseActivity {

	public static final String TAG = DoctorDetailActivity.class.getSimpleName();

	private Context mContext;

	private LinearLayout mLlSendConsult;

	private RelativeLayout mRlArticle;

	private ImageView mIvDoctorPhoto;

	private TextView mTvDocName;

	private TextView mTvTitle;
	/**
	 * 所属医院
	 */
	private TextView mTvHospitalAndDepartment;
	/**
	 * 擅长
	 */
	private TextView mTvSkilled;
	/**
	 * 简介
	 */
	private TextView mTvIntroduce;
	/**
	 * 展开
	 */
	private TextView mTvMore;
	/**
	 * 好评率
	 */
	private TextView mTvRaty;

	private RatingBar mRatingBar;
	/**
	 * 专家评论
	 */
	private TextView mTvReview;

	private RelativeLayout mRlDoctorComment;

	private RelativeLayout mRlAddComment;
	/** 标题栏 */
	private CommonActionBar mActionBar;
	/**
	 * Set from the "doctor_id" extra in onCreate and passed unchanged to the request and to the
	 * article and comment screens; it is null if the activity was started without that extra.
	 */
	private String doctor_id;

	/**
	 * Filled only in the type-39 HTTP_OK branch of doMessageEvent; setData and the consult and
	 * add-comment taps read it.
	 */
	private DoctorLists mDoctorDetail;
	/**
	 * Whether the introduction is expanded; it starts false, so the first tap on mTvMore expands
	 * it.
	 */
	private boolean isOpen;

	/**
	 * The extra key must match the one onCreate reads with getStringExtra.
	 */
	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, DoctorDetailActivity.class);
		intent.putExtra("doctor_id", id);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_detail);
		mContext = this;
		initActionBar();
		initView();
		// Read after initView, which is fine because every listener reads doctor_id at tap time,
		// not when it is attached.
		doctor_id = getIntent().getStringExtra("doctor_id");
		Logger.e(TAG, "doctor_id:" + doctor_id);
		showProgreessDialog("数据加载中");
		// The dialog is dismissed only in doMessageEvent, so it stays up until a reply arrives
		// with one of the two handled what values.
		DoctorTask.getInstance(mContext).getIntroduceDoctor(doctor_id, handler);
	}

	@Override
	protected void initView() {
		mRlDoctorComment = (RelativeLayout) findViewById(R.id.mRlDoctorComment);
		mRlAddComment = (RelativeLayout) findViewById(R.id.mRlAddComment);
		// Passes mDoctorDetail, which stays null until a reply with what 39 and arg1 12 carries a
		// non-null DoctorLists, so a tap before then does nothing.
		mRlAddComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDoctorDetail != null) {
					AddDcotorCommentActivity.startActivity(mContext, mDoctorDetail);
				}
			}
		});
		mLlSendConsult = (LinearLayout) findViewById(R.id.mLlSendConsult);
		mLlSendConsult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, "我要咨询");
				// This needs mDoctorDetail, so a tap before the doctor data has loaded does nothing.
				if (mDoctorDetail != null) {
					MessageDetailActivity.startActivity(mContext, mDoctorDetail.getTrueName(), mDoctorDetail.getDoctor_id());
				}
			}
		});

		mRlArticle = (RelativeLayout) findViewById(R.id.mRlArticle);
		mRlArticle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses doctor_id from the intent, like the comment list below, so this works before
				// the data arrives.
				Logger.d(TAG, "onClick " + "进入文章列表" + "  doctorid：" + doctor_id);
				DoctorArticleListActivity.startActivity(mContext, doctor_id);
			}
		});

		mIvDoctorPhoto = (ImageView) findViewById(R.id.mIvDoctorPhoto);
		mTvDocName = (TextView) findViewById(R.id.mTvDocName);
		mTvTitle = (TextView) findViewById(R.id.mTvTitle);
		mTvHospitalAndDepartment = (TextView) findViewById(R.id.mTvHospitalAndDepartment);
		mTvSkilled = (TextView) findViewById(R.id.mTvSkilled);

		mTvIntroduce = (TextView) findViewById(R.id.mTvIntroduce);
		mTvRaty = (TextView) findViewById(R.id.mTvRaty);
		mTvMore = (TextView) findViewById(R.id.mTvMore);
		mTvReview = (TextView) findViewById(R.id.mTvReview);
		mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);

		mTvMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the introduction between 30 lines ("收缩" shown) and 7 lines ("展开更多"
				// shown); two taps bring it back to 7 lines.
				if (!isOpen) {
					mTvIntroduce.setMaxLines(30);
					mTvMore.setText("收缩");
					isOpen = true;
				} else {
					mTvIntroduce.setMaxLines(7);
					mTvMore.setText("展开更多");
					isOpen = false;
				}
			}
		});

		mRlDoctorComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the comment list with a boolean flag and the intent's doctor id rather
				// than the loaded data.
				Intent intent = new Intent(mContext, MyComentActivity.class);
				intent.putExtra("DoctorComment", true);
				intent.putExtra("DoctorId", doctor_id);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {
		// The handler is built while the activity is constructed, so it binds to that thread's
		// Looper and handleMessage runs there, where the views may be changed.
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored and leaves the progress dialog showing.
			switch (msg.what) {
			case Constants.Doctor_Detail:
				doMessageEvent(msg, 39);
				break;

			case Constants.MYDOCTOR:
				doMessageEvent(msg, 41);
				break;
			default:
				break;
			}

		}

		// Dismisses the dialog first, so every handled reply ends the loading state whether it
		// succeeds or not; an arg1 other than HTTP_OK or HTTP_ERROR_NET shows nothing more.
		private void doMessageEvent(Message msg, int type) {
			dismissProgressDialog();
			switch (msg.arg1) {
			// 请求成功
			case Constants.HTTP_OK:
				if (type == 39) {
					// A null obj leaves mDoctorDetail null, so the views keep their layout
					// contents and the consult and add-comment taps stay inert.
					mDoctorDetail = (DoctorLists) msg.obj;
					if (mDoctorDetail != null) {
						Logger.d(TAG, "HTTP_OK:" + mDoctorDetail.toString());
						setData();
					}
				} else {
					// For type 41 the success payload is treated as message text and only toasted;
					// no view changes.
					String result = (String) msg.obj;
					ToastUtils.showMessage(mContext, result);
				}
				break;
			// 网络错误
			case Constants.HTTP_ERROR_NET:
				Logger.d(TAG, "HTTP_ERROR_NET:" + msg.obj);
				ToastUtils.showMessage(mContext, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置数据
	 */
	private void setData() {
		// Precondition: mDoctorDetail is non-null, which the caller's null check ensures.
		ImageLoader.getInstance().displayImage(mDoctorDetail.getAvatar(), mIvDoctorPhoto, ImageLoaderOptions.optionsSomeRound);
		mTvDocName.setText(mDoctorDetail.getTrueName());
		mTvTitle.setText(mDoctorDetail.getTitle());
		// Hospital and department share one line, joined by six spaces.
		mTvHospitalAndDepartment.setText(mDoctorDetail.getHospital() + "      " + mDoctorDetail.getDepartment());
		mTvSkilled.setText(mDoctorDetail.getSkilled());
		mTvIntroduce.setText(mDoctorDetail.getIntroduce());
		// Appending "" turns the rating into text, and the same value sets the stars, so a raty of
		// 4 shows "4" and four stars.
		mTvRaty.setText(mDoctorDetail.getRaty() + "");
		mRatingBar.setRating(mDoctorDetail.getRaty());
		// A null or empty review hides the view with GONE, so it takes no space; otherwise the
		// view is made visible again and filled.
		if (TextUtils.isEmpty(mDoctorDetail.getReview())) {
			mTvReview.setVisibility(View.GONE);
		} else {
			mTvReview.setVisibility(View.VISIBLE);
			mTvReview.setText(mDoctorDetail.getReview());
		}

	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// The back button finishes this screen, and the bar goes in as the custom view of
		// mSupportActionBar from BaseActivity.
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mActionBar.setActionBarTitle("专家介绍");
		mSupportActionBar.setCustomView(mActionBar);
	}
}
