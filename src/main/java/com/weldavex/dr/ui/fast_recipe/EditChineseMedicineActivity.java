/*
 * Edits the title and description of an entry identified by an id, together with a start and end
 * time, and sends them. startActivity passes the id, title, description and image as Intent
 * extras. initView fills the fields, sets the start to getCurrentTime() and the end to
 * get30dayTime(), and wires the confirm button and two date pickers. Picking a date rewrites that
 * field's text. doMedicinePost reads the current text of every field, so whatever the fields show
 * at that moment is what gets sent.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.EditChineseMedicineTask;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

import java.util.Calendar;

/**
 * 修改中药经络
 */
public class EditChineseMedicineActivity extends BaseActivity {
	private static final String TAG = EditChineseMedicineActivity.class
			.getSimpleName();
	private Context mContext;
	private EditText mEtFoodDetail;
	private String title;
	private String id;
	private String desrc;
	/**
	 * Never shown; it is only passed back unchanged in the update request.
	 */
	private String image;
	private EditText mTvTitle;
	private TextView mEtStartTime;
	private TextView mEtendTime;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public static void startActivity(Context mContext, String id,
			String title, String desrc, String image) {
		Intent mIntent = new Intent();
		mIntent.putExtra("id", id);
		mIntent.putExtra("title", title);
		mIntent.putExtra("desrc", desrc);
		mIntent.putExtra("image", image);
		mIntent.setClass(mContext, EditChineseMedicineActivity.class);
		mContext.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_chinese_medicine);
		mContext = this;
		initActionBar("编辑经络详情");
		initView();
	}

	@Override
	protected void initView() {
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		image = getIntent().getStringExtra("image");
		desrc = getIntent().getStringExtra("desrc");
		mEtFoodDetail = (EditText) findViewById(R.id.mEtFoodDetail);
		mEtFoodDetail.setText(desrc);
		// Confirm does not close the screen by itself; the activity finishes only after the
		// request succeeds.
		mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doMedicinePost();
					}
				});

		mTvTitle = (EditText) findViewById(R.id.mTvMedicineTitle);
		mTvTitle.setText(title);
		mEtStartTime = (TextView) findViewById(R.id.mEtStartTime);
		mEtendTime = (TextView) findViewById(R.id.mEtEndTime);

		mEtStartTime.setText(getCurrentTime());
		mEtendTime.setText(get30dayTime());

		mEtStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured when the dialog opens: it gives the picker its initial date (today) and
				// supplies the hour, minute and second appended to the chosen date.
				Calendar c = Calendar.getInstance();

				// 创建一个DatePickerDialog实例，设置监听的处理函数为onDateSetListener
				new DatePickerDialog(mContext, // 第一个参数是PickerDialog所在的上下文Context
												// 一般传this
						new android.app.DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Logger.d(TAG, "year:" + year + ","
										+ "monthOfYear:" + monthOfYear + 1
										+ "," + "dayOfMonth:" + dayOfMonth);
								String tvYear = year + "";
								// DatePicker months are zero-based, so index 2 becomes 3.
								String tvMonth = "-" + (monthOfYear + 1);
								String tvDay = "-" + dayOfMonth;
								// Parts are joined without zero padding and with a hyphen before
								// the hour; for example, month index 2 and day 5 at 9:05:07 give
								// "-3-5-9:5:7" after the year.
								String tvHour = "-" + c.get(Calendar.HOUR_OF_DAY)
										+ ":";
								String tvMinute = "" + c.get(Calendar.MINUTE)
										+ ":";
								String tvSecond = "" + c.get(Calendar.SECOND);
								mEtStartTime.setText(tvYear + tvMonth + tvDay
										+ tvHour + tvMinute + tvSecond);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		mEtendTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the date comes from the picker, which opens on today rather than on the
				// date already shown in the field.
				Calendar c = Calendar.getInstance();

				// 创建一个DatePickerDialog实例，设置监听的处理函数为onDateSetListener
				new DatePickerDialog(mContext, // 第一个参数是PickerDialog所在的上下文Context
												// 一般传this
						new android.app.DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Logger.d(TAG, "year:" + year + ","
										+ "monthOfYear:" + monthOfYear + 1
										+ "," + "dayOfMonth:" + dayOfMonth);
								String tvYear = year + "";
								String tvMonth = "-" + (monthOfYear + 1);
								String tvDay = "-" + dayOfMonth;
								// The end time is fixed to the last second of the chosen day,
								// 23:59:59, so the whole end day is included.
								String tvHour = "-" + "23:";
								String tvMinute = "59:";
								String tvSecond = "59";
								mEtendTime.setText(tvYear + tvMonth + tvDay
										+ tvHour + tvMinute + tvSecond);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}

	private void doMedicinePost() {
		// The progress dialog is shown here rather than in the click handler, and each callback
		// branch dismisses it.
		showProgreessDialog("发送中");
		// Field text is read at send time, so the request carries the latest title, description
		// and picker choices.
		EditChineseMedicineTask task = new EditChineseMedicineTask(
				mContext, id, mTvTitle.getText().toString(), image,
				mEtStartTime.getText().toString(), mEtendTime.getText()
						.toString(), mEtFoodDetail.getText().toString());
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		// On success a toast is shown and the screen closes; a network error shows the shared
		// network message, and a data error shows the server response, and both leave the screen
		// open for another try.
		task.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "发送成功");
				finish();
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, Constants.NETERROR);
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, response.toString());
			}
		});

	}
}
