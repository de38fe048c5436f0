/*
 * Shows the income bill screen as three radio tabs that swap three fragments in and out of one
 * frame. onCreate builds the three fragments and, on a fresh start, adds the first one. The
 * RadioGroup listener from initView then replaces the frame's contents with the fragment for the
 * checked button. initView runs before onCreate sets manager, which works only because the first
 * button is checked before the listener is attached.
 */
package com.weldavex.dr.ui.personal;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;

/**
 * 收入账单
 * 
 */
public class IncomeBillActivity extends BaseActivity {
	private RadioGroup mRdGroup;

	private RadioButton mTvResideBalance;

	private RadioButton mTvMyBill;

	private RadioButton mTvOutNotes;

	/**
	 * A transaction can be committed only once, so a new one is begun for every tab change.
	 */
	private FragmentTransaction transaction;

	private FragmentManager manager;

	private ResideBillFragment mResideBillFragment;

	private MyBillFragment myBillFragment;

	private OutRecordFragment mOutRecordFragment;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, IncomeBillActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_bill);
		initActionBar("收入账单");
		initView();
		// Each of the three fragments is built once and reused on every tab switch. When the
		// screen is recreated, the shown fragment comes back by itself and is not added again.
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		mResideBillFragment = new ResideBillFragment();
		myBillFragment = new MyBillFragment();
		mOutRecordFragment = new OutRecordFragment();
		if (savedInstanceState == null) {
			transaction.add(R.id.mFramelayout, mResideBillFragment);
		}
		// Committed even when nothing was added (a restored screen), which leaves the frame as it
		// was restored.
		transaction.commit();
	}

	@Override
	protected void initView() {
		mRdGroup = (RadioGroup) findViewById(R.id.mRdGroup);
		mTvResideBalance = (RadioButton) findViewById(R.id.mTvResideBalance);
		mTvMyBill = (RadioButton) findViewById(R.id.mTvMyBill);
		mTvOutNotes = (RadioButton) findViewById(R.id.mTvOutNotes);
		// Checked before the listener exists, so this first check starts no transaction while
		// manager is still null.
		mTvResideBalance.setChecked(true);
		mRdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's checked id; an id matching no case, such as -1 when nothing is
				// checked, commits an empty transaction.
				int radioButtonId = group.getCheckedRadioButtonId();
				transaction = manager.beginTransaction();
				switch (radioButtonId) {
				case R.id.mTvResideBalance:
					// replace removes the shown fragment's view but keeps the object in its field,
					// so switching back rebuilds its view; for MyBillFragment that refetches the
					// bills in onCreateView.
					transaction.replace(R.id.mFramelayout, mResideBillFragment);
					break;

				case R.id.mTvMyBill:
					transaction.replace(R.id.mFramelayout, myBillFragment);
					break;

				case R.id.mTvOutNotes:
					transaction.replace(R.id.mFramelayout, mOutRecordFragment);
					break;
				}
				transaction.commit();
			}
		});

	}

}
