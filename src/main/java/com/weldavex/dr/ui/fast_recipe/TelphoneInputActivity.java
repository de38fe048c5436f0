/*
 * Collects a patient's mobile number to start a quick prescription. onCreate sets up the views
 * and, after a 300 ms Timer delay, asks the input method to show the keyboard for the number
 * field. While the user types, onTextChanged switches the next button's background to green at
 * exactly 11 trimmed characters. A tap checks the length and StringUtil.isMobileNO, and only then
 * does getNewPatient send the number through NewPatientTask. A success reply is treated as a user
 * id string: it is saved with ConfigManager.savePatientId, SportsRecipeActivity starts and this
 * screen closes, while errors dismiss the dialog and show a toast.
 */
package com.weldavex.dr.ui.fast_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.ConfigManager;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.NewPatientTask;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TelphoneInputActivity extends BaseActivity implements TextWatcher
{
	private Context mContext;

	private EditText mEtNumber;

	private TextView mTvNext;

	private static final String TAG = TelphoneInputActivity.class
			.getSimpleName();

	public static void startActivity(Context context)
	{
		Intent intent = new Intent();
		intent.setClass(context, TelphoneInputActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.activity_tel_input);
		initActionBar("快速处方");
		initView();
		// The task runs 300 ms later on the Timer's own background thread, not on the UI thread
		// that runs onCreate.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				InputMethodManager inputManager = (InputMethodManager) mEtNumber
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtNumber, 0);
			}
		}, 300);
	}

	@Override
	protected void initView()
	{

		mEtNumber = (EditText) findViewById(R.id.mEtNumber);
		mEtNumber.addTextChangedListener(this);

		mTvNext = (TextView) findViewById(R.id.mTvNext);
		mTvNext.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Any tap with a length other than 11 does nothing and shows no message. Unlike
				// onTextChanged, this check does not trim the text.
				if (mEtNumber.getText().toString().length() == 11)
				{
					if (StringUtil.isMobileNO(mEtNumber.getText().toString()))
					{
						getNewPatient();
					} else
					{
						ToastUtils.showMessage(mContext, "请输入正确的手机号");
					}
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String phone = s.toString().trim();
		// This changes only the button's look; the click listener makes its own length and format
		// check.
		if (phone.length() == 11)
		{
			mTvNext.setBackgroundResource(R.drawable.btn_common_green_selector);
		} else
		{
			mTvNext.setBackgroundResource(R.drawable.btn_white_pressed);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	private void getNewPatient()
	{
		showProgreessDialog("数据请求中");
		NewPatientTask newPatientTask = new NewPatientTask(mEtNumber.getText()
				.toString());
		// Requests the reply as a string, which onSuccess casts to String.
		newPatientTask.setParserType(newPatientTask.TYPE_STRING, null);

		newPatientTask.doStringGet();
		newPatientTask.setCallBack(new ICallBack()
		{

			@Override
			public <T> void onSuccess(T response, String descr)
			{
				TelphoneInputActivity.this.dismissProgressDialog();
				String userId = (String) response;
				// patientId stays empty and is only logged; the value saved as the patient id is
				// userId.
				String patientId = "";
				Logger.i(TAG, "userId:" + userId + ",patientId:" + patientId);
				// The id is saved before SportsRecipeActivity starts. finish then removes this
				// screen, so pressing back does not return to the number entry.
				ConfigManager.savePatientId(mContext, userId);
				SportsRecipeActivity.startActivity(mContext);
				finish();
			}

			@Override
			public void onNetError(VolleyError error)
			{
				TelphoneInputActivity.this.dismissProgressDialog();
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response)
			{
				TelphoneInputActivity.this.dismissProgressDialog();
				// The data-error response is shown directly as the toast text through its
				// toString.
				ToastUtils.showMessage(mContext, response.toString());
			}
		});
	}

}
