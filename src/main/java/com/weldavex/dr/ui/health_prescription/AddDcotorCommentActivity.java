/*
 * Lets the user rate a doctor on three bars, write a comment and send both to the server through
 * DoctorTask. The doctor shown comes from the "doctorDetail" extra, or from the "doctor" extra
 * when the boolean "tag" extra is true. initView then fills the header from that doctor and wires
 * the submit button. The reply arrives on the handler field, which closes the progress dialog and
 * shows the server's message.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.DoctorTask;
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 医生评价
 * 
 */
public class AddDcotorCommentActivity extends BaseActivity {

	private static final String TAG = AddDcotorCommentActivity.class.getSimpleName();

	private Context mContext;
	private CommonActionBar mActionBar;
	private DoctorLists mDetails;
	private DoctorLists mDoctor;
	private ImageView mIvDoctorPhoto;
	private TextView mTvDocName;
	private TextView mTvHospitalAndDepartment;
	private TextView mTvTitle;
	private TextView mTvSkilled;
	private EditText mTvComment;
	private TextView mTvSubmit;
	private RatingBar mRatingBar1;
	private RatingBar mRatingBar2;
	private RatingBar mRatingBar3;
	private boolean tag;

	/**
	 * Puts the doctor under "doctorDetail" only, so a screen opened this way reads tag as false
	 * and shows no "more" button.
	 */
	public static void startActivity(Context context, DoctorLists doctorDetail) {
		Intent intent = new Intent();
		intent.putExtra("doctorDetail", doctorDetail);
		intent.setClass(context, AddDcotorCommentActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_doctorcomment);
		mContext = this;
		mDetails = (DoctorLists) getIntent().getSerializableExtra("doctorDetail");
		mDoctor = (DoctorLists) getIntent().getSerializableExtra("doctor");
		tag = getIntent().getBooleanExtra("tag", false);
		initActonBar();
		// initActonBar must run before this block because it creates mActionBar. With tag true,
		// the "doctor" extra replaces the "doctorDetail" one even when it is null, and a "more"
		// button that opens MyComentActivity is added.
		if (tag) {
			mDetails = mDoctor;
			mActionBar.setRightTxtView(R.string.more, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyComentActivity.startActivity(mContext);
				}
			});
		}

		// Runs after mDetails is chosen because initView reads the doctor's fields at once.
		// mDetails must be non-null here, or those getter calls throw.
		initView();
	}

	@Override
	protected void initView() {
		mIvDoctorPhoto = (ImageView) findViewById(R.id.mIvDoctorPhoto);
		mTvDocName = (TextView) findViewById(R.id.mTvDocName);
		mTvHospitalAndDepartment = (TextView) findViewById(R.id.mTvHospitalAndDepartment);
		mTvTitle = (TextView) findViewById(R.id.mTvTitle);
		mTvComment = (EditText) findViewById(R.id.mTvComment);
		mTvSubmit = (TextView) findViewById(R.id.mTvSubmit);
		mTvSkilled = (TextView) findViewById(R.id.mTvSkilled);
		mRatingBar3 = (RatingBar) findViewById(R.id.mRatingBar3);
		mRatingBar2 = (RatingBar) findViewById(R.id.mRatingBar2);
		mRatingBar1 = (RatingBar) findViewById(R.id.mRatingBar1);

		ImageLoader.getInstance().displayImage(mDetails.getAvatar(), mIvDoctorPhoto,
				ImageLoaderOptions.ROUND_OPTION);
		mTvDocName.setText(mDetails.getTrueName());
		mTvTitle.setText(mDetails.getTitle());
		mTvSkilled.setText(mDetails.getSkilled());
		// Hospital and department share one text view, separated by six spaces.
		mTvHospitalAndDepartment.setText(mDetails.getHospital() + "      " + mDetails.getDepartment());
		mTvSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ratings are sent as strings built by concatenation, so a rating of 4 is sent as
				// "4.0" and 3.5 as "3.5".
				float rating1 = mRatingBar1.getRating();
				float rating2 = mRatingBar2.getRating();
				float rating3 = mRatingBar3.getRating();
				String comment = mTvComment.getText().toString();
				showProgreessDialog("发表评论中");
				// The user id becomes a string the same way. The handler acts only on messages
				// whose what is ADDCOMMENT.
				DoctorTask.getInstance(mContext).AddComment(Constants.getUserBean().getUser_id() + "", comment,
						mDetails.getDoctor_id(), rating1 + "", rating2 + "", rating3 + "", handler);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ADDCOMMENT:
				doMessage(msg);
				break;
			default:
				break;
			}
		}

		// Closes the dialog for any reply. On HTTP_OK it shows msg.obj as text when it is not
		// null, and on HTTP_ERROR_NET it shows msg.obj without that check. Other arg1 values show
		// nothing, and the screen stays open after a successful post.
		private void doMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				String result = (String) msg.obj;
				if (null!=result) {
					ToastUtils.showMessage(mContext, result);
				}
				break;
			case Constants.HTTP_ERROR_NET: // 错误
				ToastUtils.showMessage(mContext, (String) msg.obj);
			}
		}
	};

	private void initActonBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("专家评价");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}
}
