/*
 * Gives fragments one reusable progress dialog, created on the first show from the fragment's
 * current activity and dismissed only while it is showing.
 */
package com.weldavex.dr.ui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	private ProgressDialog pDialog;

	public void showProgreessDialog(String hint) {
		if (pDialog == null) {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setCanceledOnTouchOutside(false);
		}
		// While the dialog is already up, a second call does nothing, so the dialog keeps the
		// first hint as its message.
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
