/*
 * Base activity for ActionBarSherlock screens. onCreate hides the support action bar or switches
 * it to custom-view mode, based on the subclass's answer. A lazily created progress dialog is
 * shared by the show and dismiss calls.
 */
package com.weldavex.dr.ui;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity {

	protected ActionBar mSupportActionBar;
	private ProgressDialog pDialog;

	/**
	 * Called from onCreate right after super.onCreate, before any subclass onCreate code runs, so
	 * it must not rely on state the subclass sets there.
	 */
	protected abstract boolean isHideActionbar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSupportActionBar = getSupportActionBar();
		if (isHideActionbar()) {
			mSupportActionBar.hide();
		} else {
			mSupportActionBar.setDisplayShowHomeEnabled(false);
			mSupportActionBar.setDisplayShowTitleEnabled(false);
			mSupportActionBar.setDisplayShowCustomEnabled(true);
		}
	}

	public void showProgreessDialog(String hint) {
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setCanceledOnTouchOutside(false);
		}
		// Skipped when the dialog is already showing, so a new hint does not replace the message
		// of a visible dialog.
		if (!pDialog.isShowing()) {
			pDialog.setMessage(hint);
			pDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
}
