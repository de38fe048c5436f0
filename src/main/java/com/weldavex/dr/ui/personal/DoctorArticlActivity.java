/*
 * Shows one article in a full-screen WebView, loading the URL passed in the starting intent, with
 * a back button in a custom action bar. A progress dialog is shown before loading and dismissed
 * when the page finishes. The back key walks back through the page history before it closes the
 * screen.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.view.CommonActionBar;

public class DoctorArticlActivity extends BaseActivity {

	private static final String TAG = DoctorArticlActivity.class.getSimpleName();

	private CommonActionBar mActionBar;

	private Context mContext;

	private WebView webview;

	public static void startActivity(Context context,String url){
		Intent intent = new Intent();
		// onCreate reads this extra under the same key.
		intent.putExtra("url", url);
		intent.setClass(context, DoctorArticlActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initActionBar();

		String url = getIntent().getStringExtra("url");
		webview = new WebView(this);
		// Enables JavaScript for every page this view loads, including pages reached through
		// links.
		webview.getSettings().setJavaScriptEnabled(true);  

		
		 // onPageFinished fires for every page this client loads, so the dialog dismissal also
		 // runs for later link navigations.
		 webview.setWebViewClient(new WebViewClient(){   // 自定义Webviewclient类本地打开网址

		      @Override
		      public void onPageFinished(WebView view, String url) {
		    	  super.onPageFinished(view, url);
		    	  dismissProgressDialog();
		      }
		      
			 });
			showProgreessDialog("页面加载中，请稍等");
		    webview.loadUrl(url);
		    
		// The WebView itself is the content view, so no layout resource is inflated and initView
		// has nothing to do.
		setContentView(webview);
		
	}
	
	
	
	@Override
	protected void initView() {
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("文章");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorArticlActivity.this.finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}
	/**
	 * 返回键在网页历史中后退.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when a page was popped from the history, which consumes the back key.
		// Every other key, and back with no history, goes to super, so back closes the screen.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()){
			webview.goBack();  //如果有上一个页面，goBack
			handled = true; 
		}
	    return handled || super.onKeyDown(keyCode, event);
	}
	

}
