/*
 * Shows one sports prescription for editing and sends the edited version back. The static starter
 * passes a recipe id and a time length as intent extras. onCreate binds the views and then calls
 * getData, which shows a progress dialog and starts a query whose result arrives at the handler as
 * a HEALTH_MOVE message with its status in arg1; on success the handler fills the form. Plus and
 * minus buttons change the three counters, and two date pickers set the start and end times. The
 * action bar's confirm button calls doRecipePost, which sends every visible value, and the screen
 * closes once the request succeeds.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.EditAndSendRecipeTask;
import com.weldavex.dr.http.xutil_task.HealthPrescriptionControllerTask;
import com.weldavex.dr.modle.HealthRecipeInfo;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;

import java.util.Calendar;

/**
 * 
 *<p>描述:运动处方
 */
public class EditSportsRecipeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Tag for the Logger calls in the two date-picker callbacks.
	 */
	private static final String TAG = EditSportsRecipeActivity.class
			.getSimpleName();
	private TextView mTvTimeLength;
	private TextView mTvRecipeName;
	private TextView mTvWeekDay;
	private TextView mTvPerDay;
	private TextView mTvPerTime;
	private EditText mEtMemo;
	private EditText mEtWarning;
	private TextView mEtCreateTime;
	private TextView mEtUpdateTime;
	private TextView mEtStartTime;
	private TextView mEtEndTime;
	private LinearLayout mLlStartTime;
	private LinearLayout mLlEndTime;
	
	private ImageButton mBtnWeekAdd;
	private ImageButton mBtnWeekReduce;
	private ImageButton mBtnDayReduce;
	private ImageButton mBtnDayAdd;
	private ImageButton mBtnTimeReduce;
	private ImageButton mBtnTimeAdd;
	
	/**
	 * Scratch values for the three counters; the TextView text is what counts, and each click
	 * parses it again before changing it.
	 */
	private Integer week;
	private int day;
	private int time;
	private String timeLength;
	/**
	 * Read from the intent in getData and used by both the query and the edit request.
	 */
	private String recipe_id;
	/**
	 * getData reads the two extras back under these same keys, so a rename here must also be made
	 * there.
	 */
	public static void startActivity(Context context,String recipe_id,String timeLength) {
		Intent mIntent = new Intent();
		mIntent.putExtra("recipe_id", recipe_id);
		mIntent.putExtra("timeLength", timeLength);
		mIntent.setClass(context, EditSportsRecipeActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	private Context mContext;
	/**
	 * initView has to run before getData, because getData writes to mTvTimeLength and the query's
	 * reply fills views found in initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sport_recipe);
		mContext =this;
		initActionBar("编辑处方详情");
		initView();
		getData();
	}
	/**
	 * timeLength must hold a decimal long; if the extra is missing or not numeric, Long.parseLong
	 * throws.
	 */
	private void getData() {
		Intent mIntent=getIntent();
		recipe_id =mIntent.getStringExtra("recipe_id");
		timeLength =mIntent.getStringExtra("timeLength");
		mTvTimeLength.setText(StringUtil.get_ms_String(Long.parseLong(timeLength)));  
		//抓取处方详情
		showProgreessDialog("数据获取中");
		//查询 处方
		HealthPrescriptionControllerTask.getInstance().QueryDocHealthRecipeInfo(recipe_id, handler);	
	}
	@Override
	protected void initView() {
		mTvTimeLength=(TextView) findViewById(R.id.mTvTimeLength);
		mTvRecipeName=(TextView) findViewById(R.id.mTvRecipeName);
		mTvWeekDay=(TextView) findViewById(R.id.mTvWeekDay);
		mTvPerDay=(TextView) findViewById(R.id.mTvPerDay);
		mTvPerTime=(TextView) findViewById(R.id.mTvPerTime);
		mEtMemo=(EditText) findViewById(R.id.mEtMemo);
		mEtWarning=(EditText) findViewById(R.id.mEtWarning);
		mEtCreateTime=(TextView) findViewById(R.id.mEtCreateTime);
		mEtUpdateTime=(TextView) findViewById(R.id.mEtUpdateTime);
		
		mEtStartTime=(TextView) findViewById(R.id.mEtStartTime);
		mEtEndTime=(TextView) findViewById(R.id.mEtEndTime);
		// These are the values sent when the user never opens a picker.
		mEtStartTime.setText(getCurrentTime());
		mEtEndTime.setText(get30dayTime());
		mLlStartTime=(LinearLayout) findViewById(R.id.mLlStartTime);
		mLlEndTime=(LinearLayout) findViewById(R.id.mLlEndTime);
			
		mBtnWeekAdd=(ImageButton) findViewById(R.id.mBtnWeekAdd);
		mBtnWeekReduce=(ImageButton) findViewById(R.id.mBtnWeekReduce);
		mBtnDayReduce=(ImageButton) findViewById(R.id.mBtnDayReduce);
		mBtnDayAdd=(ImageButton) findViewById(R.id.mBtnDayAdd);
		mBtnTimeReduce=(ImageButton) findViewById(R.id.mBtnTimeReduce);
		mBtnTimeAdd=(ImageButton) findViewById(R.id.mBtnTimeAdd);
		mBtnWeekAdd.setOnClickListener(this);
		mBtnWeekReduce.setOnClickListener(this);
		mBtnDayReduce.setOnClickListener(this);
		mBtnDayAdd.setOnClickListener(this);
		mBtnTimeReduce.setOnClickListener(this);
		mBtnTimeAdd.setOnClickListener(this);
		
		mLlStartTime.setOnClickListener(this);
		mLlEndTime.setOnClickListener(this);
		
		// The confirm image on the action bar is the only control that starts the upload.
		mcActionBar.setRightImageBtn(R.drawable.btn_sure_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doRecipePost();
			}
		});
		
	}
	
	/**
	 * 纠正处方 发送并推荐 
	 */
	private void doRecipePost() {
		// The dialog stays up until one of the three callbacks below dismisses it.
		showProgreessDialog("数据操作中");

		// Every field is sent as the text now on screen, so the counters go out as decimal strings
		// and the times go out in the format the pickers wrote. The doctor id comes from the
		// stored user bean and the patient id from ConfigManager.
		EditAndSendRecipeTask task = new EditAndSendRecipeTask(recipe_id,
				mTvRecipeName.getText().toString(), mTvWeekDay.getText().toString(), mTvPerDay.getText()
						.toString(), mTvPerTime.getText().toString(), mEtMemo
						.getText().toString(), mEtWarning.getText().toString(),
				Constants.getUserBean().getUser_id(), ConfigManager.getPatientId(mContext),mEtStartTime.getText().toString(),mEtEndTime.getText().toString());
		// The reply is handled as a plain string; onSuccess ignores its content and only reports
		// success.
		task.setParserType(task.TYPE_STRING, null);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "发送成功");
				finish();
			}

			@Override
			public void onNetError(VolleyError volleyError) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, Constants.NETERROR);
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				// The server's data-error payload is shown to the user through its toString.
				ToastUtils.showMessage(mContext, response.toString());
			}
		});

	}
	@Override
	public void onClick(View v) {
		final Calendar c ;
		switch (v.getId()) {
		// Days per week stay within 0 to 7: reduce does nothing at 0 and add does nothing at 7.
		// For example, with the text at 7, pressing add leaves 7. Integer.valueOf throws if the
		// text is not a whole number.
		case R.id.mBtnWeekReduce:
			week = Integer.valueOf(mTvWeekDay.getText().toString());
			if (week != 0) {
				mTvWeekDay.setText(week - 1 + "");
			}
			break;
		case R.id.mBtnWeekAdd:
			week = Integer.valueOf(mTvWeekDay.getText().toString());
			if (week != 7) {
				mTvWeekDay.setText(week + 1 + "");
			}
			break;
		case R.id.mBtnDayReduce:
			day = Integer.valueOf(mTvPerDay.getText().toString());
			if (day != 0) {
				mTvPerDay.setText(day - 1 + "");
			}
			break;
		// Daily frequency has a floor of 0 but no upper limit.
		case R.id.mBtnDayAdd:
			day = Integer.valueOf(mTvPerDay.getText().toString());
			mTvPerDay.setText(day + 1 + "");
			break;
		case R.id.mBtnTimeReduce:
			time = Integer.valueOf(mTvPerTime.getText().toString());
			if (time != 0) {
				mTvPerTime.setText(time - 1 + "");
			}
			break;
		// Per-session groups, like daily frequency, stop only at 0.
		case R.id.mBtnTimeAdd:
			time = Integer.valueOf(mTvPerTime.getText().toString());
			mTvPerTime.setText(time + 1+ "");
			break;
		case R.id.mLlStartTime:
			// c is read once, when the picker opens, so the time part appended later is the moment
			// of the click, not the moment a date is chosen.
			c = Calendar.getInstance();
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// 所选日期加上当前时分秒
					Logger.d(TAG, "year:" + year + ",monthOfYear:" +monthOfYear + 1 + ",dayOfMonth:" + dayOfMonth);
					
					String y =year+"";
					// DatePicker months start at 0, hence the +1. No part is zero-padded:
					// monthOfYear 0 with minute 3 gives "-1" and "3:".
					String m ="-"+(monthOfYear + 1);
					String d ="-"+dayOfMonth;
					
					String h ="-"+c.get(Calendar.HOUR_OF_DAY)+":";
					String mm =c.get(Calendar.MINUTE)+":";
					String s =c.get(Calendar.SECOND)+"";
					mEtStartTime.setText(y+m+d+h+mm+s);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.mLlEndTime:
			// The picker always opens on today's date, not on the end date now shown.
			c = Calendar.getInstance();
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					
					// 所选日期的最后一秒
					Logger.d(TAG, "year:" + year + ",monthOfYear:" + monthOfYear + 1 + ",dayOfMonth:" + dayOfMonth);
					String y =year+"";
					String m ="-"+(monthOfYear + 1);
					String d ="-"+dayOfMonth;
					// The end time is fixed to the last second of the chosen day, whatever the
					// time of the click.
					mEtEndTime.setText(y+m+d+"-23:59:59");
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}
	/**
	 * A Handler made with no arguments uses the looper of the thread that creates it; this field
	 * is initialised on the activity's main thread, so handleMessage can touch the views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.HEALTH_MOVE:
				doMsgEnvent(msg);
				break;
			default:
				break;
			}
		}

		// The progress dialog from getData is dismissed before arg1 is checked, so it closes for
		// every status, including unknown ones.
		private void doMsgEnvent(android.os.Message msg) {
			dismissProgressDialog();
			switch (msg.arg1) {
			case Constants.HTTP_PARSE_ERROR:
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(mContext, "网络错误");
				break;
			case Constants.HTTP_ERROR_NET:
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;
			case Constants.HTTP_NO_DATA:
				ToastUtils.showMessage(mContext, "没有数据");
				break;
				//查询处方详细信息
			case Constants.HTTP_OK:
				// With HTTP_OK, msg.obj is expected to be a HealthRecipeInfo; a null leaves the
				// form showing its layout defaults.
				HealthRecipeInfo datas = (HealthRecipeInfo) msg.obj;
				if (datas != null) {
					mTvRecipeName.setText(datas.getRecipeName());
					// Appending "" turns the numbers into the plain decimal text that the counter
					// buttons parse later.
					mTvWeekDay.setText(datas.getPerWeekDays()+"");
					mTvPerDay.setText(datas.getPerDayFrequens()+"");
					mTvPerTime.setText(datas.getPerFrequenGroups()+"");
					
					mEtMemo.setText(datas.getMemo());
					mEtWarning.setText(datas.getWarning());
					mEtCreateTime.setText(datas.getCreateTime());
					mEtUpdateTime.setText(datas.getUpdateTime());
				}
				break;
			default:
				break;
			}
		}
	};
}
