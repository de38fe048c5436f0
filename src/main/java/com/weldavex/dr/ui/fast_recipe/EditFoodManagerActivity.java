/*
 * Edits a recipe text tied to a food id, together with a start and end time, and sends the result.
 * startActivity passes the text under "precess" and the id under "foodId". initView puts the text
 * in an editable field, sets the two time fields to getCurrentTime() and get30dayTime(), and
 * attaches a date picker to each. The confirm button calls doFoodPost, which reads all three
 * fields at that moment, sends them with the id, and closes the screen only if the request
 * succeeds.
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
import com.weldavex.dr.http.task.EditFoodManagerTask;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

import java.util.Calendar;

/**
 * 修改膳食管理
 */
public class EditFoodManagerActivity extends BaseActivity {
	private static final String TAG = EditFoodManagerActivity.class
			.getSimpleName();
	private Context mContext;
	private EditText mEtFoodDetail;
	/**
	 * Taken from the extras and sent back unchanged, so the request updates the entry the caller
	 * opened.
	 */
	private String foodId;
	private TextView mEtStartTime;
	private TextView mEtEndTime;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public static void startActivity(Context mContext, String precess,
			String foodId) {
		Intent mIntent = new Intent();
		mIntent.putExtra("precess", precess);
		mIntent.putExtra("foodId", foodId);
		mIntent.setClass(mContext, EditFoodManagerActivity.class);
		mContext.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_food_manager);
		mContext = this;
		initActionBar("编辑食谱详情");
		initView();
	}

	@Override
	protected void initView() {
		// Becomes the starting content of the editable detail field.
		String precess = getIntent().getStringExtra("precess");
		foodId = getIntent().getStringExtra("foodId");
		mEtFoodDetail = (EditText) findViewById(R.id.mEtFoodDetail);
		mEtFoodDetail.setText(precess);
		// Confirm stays active after a failure, so the user can resend after editing.
		mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doFoodPost();
					}
				});
		mEtStartTime = (TextView) findViewById(R.id.mEtStartTime);
		mEtEndTime = (TextView) findViewById(R.id.mEtEndTime);

		mEtStartTime.setText(getCurrentTime());
		mEtEndTime.setText(get30dayTime());

		mEtStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured when the dialog opens: it sets the picker to today and supplies the
				// hour, minute and second added after the chosen date.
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
								// Months from DatePicker start at 0, so index 11 becomes 12.
								String tvMonth = "-" + (monthOfYear + 1);
								String tvDay = "-" + dayOfMonth;
								// There is no zero padding, and a hyphen separates day and hour;
								// for example, day 5 at 9:05:07 ends in "-5-9:5:7".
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

		mEtEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the date is picked; the time part is fixed below.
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
								// The end is pinned to 23:59:59 of the chosen day.
								String tvHour = "-" + "23:";
								String tvMinute = "59:";
								String tvSecond = "59";
								mEtEndTime.setText(tvYear + tvMonth + tvDay
										+ tvHour + tvMinute + tvSecond);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}

	private void doFoodPost() {
		// Shown before the task starts; every callback branch dismisses it.
		showProgreessDialog("发送中");
		// The request uses the text currently in the fields, including any picker changes and
		// edits.
		EditFoodManagerTask task = new EditFoodManagerTask(mContext,
				foodId, mEtStartTime.getText().toString(), mEtEndTime
						.getText().toString(), mEtFoodDetail.getText()
						.toString());
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		// On success a toast is shown and the activity closes; network and data errors only show a
		// message, so the edits stay on screen.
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
