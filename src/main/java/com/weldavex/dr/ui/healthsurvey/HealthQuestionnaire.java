/*
 * Shows one web page, passed as the "url" extra by startActivity, in a full-screen WebView below a
 * custom action bar titled 健康评估. onCreate builds the action bar, then the WebView, shows a
 * progress dialog and starts loading the page; the WebViewClient closes the dialog when a page
 * finishes. The Back key steps through the WebView history before it closes the screen.
 */
package com.weldavex.dr.ui.healthsurvey;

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

public class HealthQuestionnaire extends BaseActivity {
	private static final String TAG = HealthQuestionnaire.class.getSimpleName();
	private Context mContext;
	private CommonActionBar mActionBar;
	private WebView webview;
	/**
	 * Other screens open this screen through this method; the extra key "url" must match the key
	 * that onCreate reads.
	 */
	public static void startActivity(Context context, String url){
		Intent intent = new Intent();
		// 传递页面地址
		intent.putExtra("url", url);
		intent.setClass(context, HealthQuestionnaire.class);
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
		
		// The WebView is built in code and becomes the whole content view, so no layout is
		// inflated for this screen.
		webview = new WebView(this);
        //让WebView支持JavaScript脚本
		webview.getSettings().setJavaScriptEnabled(true);
        //页面加载完成后关闭进度框
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
            	super.onPageFinished(view, url);
            	// This runs after each page load, including links followed inside the page, so
            	// every finished load dismisses the dialog.
            	dismissProgressDialog();
            }
        });
		showProgreessDialog("页面加载中，请稍等");
		webview.loadUrl(url);
		
		setContentView(webview);
	}
	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("健康评估");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HealthQuestionnaire.this.finish();
			}
			
		});
		mSupportActionBar.setCustomView(mActionBar);
		
	}
	@Override
	protected void initView() {
	}
	//捕捉返回键，判断WebView是否可之返回
	   @Override
	   public boolean onKeyDown(int keyCode, KeyEvent event)
	   {
	      // Back first steps through the WebView history. Other keys, and Back with no history,
	      // go to super, so Back then closes the screen.
	      boolean consume = false;
	      if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
	      {
	    	  webview.goBack();//返回上一页面
	         consume = true;
	      } 
	      
	      return consume || super.onKeyDown(keyCode, event);
	   }
}
