/*
 * Gives the app's screens a shared base: it sets up the Sherlock action bar, a reusable progress
 * dialog, soft-keyboard helpers, timestamp strings and a local "finish" broadcast. Subclasses
 * answer isHideActionbar and build their views in initView. During onCreate the action bar is
 * either hidden or switched to custom-view mode, and afterwards initActionBar(String) or an
 * initActionbar override can install a CommonActionBar. Screens that call RegisterReceiver in
 * onCreate and UnRegisterReceiver in onDestroy all close together when any of them calls
 * sendBroadcastReceiver.
 */
package com.weldavex.dr.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.weldavex.dr.R;
import com.weldavex.dr.view.CommonActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseActivity extends SherlockActivity{
	
	protected ActionBar mSupportActionBar;
	private ProgressDialog pDialog;
	protected CommonActionBar mcActionBar;
	private InputMethodManager mInputMethodManager;
	protected BroadcastReceiver mReceiver;
	public static final String FINISH_ACTIVITY="finish";
	
	
	/**
	 * Registers an in-app receiver for the FINISH_ACTIVITY action that finishes the given
	 * activity; it stays registered until UnRegisterReceiver runs, normally from onDestroy, and
	 * only the latest receiver is held in mReceiver.
	 */
	protected void RegisterReceiver(final Activity activity){
		IntentFilter filter = new IntentFilter(FINISH_ACTIVITY);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals(FINISH_ACTIVITY)){
					activity.finish();
				}
			}
		};
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
	     manager.registerReceiver(mReceiver, filter);
	}
	
	protected void UnRegisterReceiver(){
		// A repeated call does nothing, because the field is set to null after unregistering.
		if(mReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	/**
	 * Every activity that has called RegisterReceiver gets this broadcast and finishes;
	 * LocalBroadcastManager keeps delivery inside the app's process.
	 */
	protected void sendBroadcastReceiver(){
		Intent intent = new Intent(FINISH_ACTIVITY);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**---------------------------------------------------------------------
	 *是否隐藏标题栏
	 ---------------------------------------------------------------------*/
	protected abstract boolean isHideActionbar();
	
	/**---------------------------------------------------------------------
	 *默认初始化标题栏
	 ---------------------------------------------------------------------*/
	protected void initActionbar(){
		
	}
	
	/**---------------------------------------------------------------------
	 *初始化布局
	 ---------------------------------------------------------------------*/
	protected abstract void initView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before isHideActionbar is asked, so subclasses can use mSupportActionBar once
		// super.onCreate returns; isHideActionbar itself runs inside super.onCreate, before any
		// subclass field assigned after that call.
		mSupportActionBar = getSupportActionBar();
		mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isHideActionbar()){
			mSupportActionBar.hide();
		}else{
			// Home icon and title are turned off and custom views enabled so that a
			// CommonActionBar set later fills the bar.
			mSupportActionBar.setDisplayShowHomeEnabled(false);
			mSupportActionBar.setDisplayShowTitleEnabled(false);
			mSupportActionBar.setDisplayShowCustomEnabled(true);
		}
	}
	
	/**---------------------------------------------------------------------
	 *设置默认标题栏
	 ---------------------------------------------------------------------*/
	protected void initActionBar(String title){
		// The left button finishes this activity; this needs mSupportActionBar from onCreate, so
		// it must be called after super.onCreate.
		mcActionBar = new CommonActionBar(this);
		mcActionBar.setActionBarTitle(title);
		mcActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mcActionBar);
	}
	
	public void showProgreessDialog(String hint){
		// The dialog is created once and reused; if it is already showing, the new hint is
		// ignored.
		if(pDialog==null){
			pDialog = new ProgressDialog(this);
		}
		 
		if(!pDialog.isShowing()){
			pDialog.setMessage(hint);
			pDialog.show();
			//设置点击外部的时候，progressdialog不能取消;如果不设置，则点击外部的时候进度条弹窗会消失
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							dismissProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Returning false lets the back key continue to its default handling after the
					// dialog has been dismissed.
					return false;
				}

			});
		}
	}
	
	public void dismissProgressDialog(){
		try{
			// The null check covers calls made before any dialog was ever shown.
			if(null!=pDialog && pDialog.isShowing()){
				pDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected boolean hideSoftInput(View v){
		return mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected void toggleSoftInput(){
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected String getCurrentTime(){
		// Yields year-month-day-hour:minute:second on a 24-hour clock, in the default time zone
		// and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		Date date = new Date(); 
		return format.format(date);
	}
	
	protected String get30dayTime(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		Date date = new Date(); 
		// Moves the month field forward by one and keeps day and time; Date normalizes overflow,
		// so a December date rolls into January of the next year.
		date.setMonth(new Date().getMonth()+1);
		return format.format(date);
	}
	

}
