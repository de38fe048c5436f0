/*
 * Reuses PhotoActivity unchanged and adds a static launcher that builds an explicit Intent
 * carrying the given url under the "url" extra key.
 */
package com.weldavex.dr;

import android.content.Context;
import android.content.Intent;

import com.weldavex.dr.ui.message.PhotoActivity;

public class SimpleSampleActivity extends PhotoActivity {

	public static void startActivity(Context context, String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(context, SimpleSampleActivity.class);
		context.startActivity(intent);
	}
}
