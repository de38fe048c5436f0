/*
 * Hosts four tabbed health prescription pages in one container. The intent's id extra, which
 * defaults to 1, picks the page that is created and shown first. Tapping a tab text creates its
 * fragment if needed, moves the highlight from the old tab to the new one, sets the right-hand
 * action bar button, and hides the current fragment while adding or showing the new one.
 * nowFragment and oldTextView carry the visible page and the highlighted tab from one click to the
 * next. The action bar sits in a static field so the static methods can change its right-hand
 * controls, and these work only after an instance has run initActionBar.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseFragmentActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.view.CommonActionBar;

/**
 * 类描述：健康处方主页界面
 */ 
public class HealthPrescriptionActivity extends BaseFragmentActivity  implements View.OnClickListener {
    
	public static final String TAG = HealthPrescriptionActivity.class.getSimpleName();
	
	
	private int openFragmentId; //要打开的界面
	private TextView mTvNum1;
    private Context mContext;  
    private FragmentManager manager;   
    /**
     * A new transaction is begun for each change, because a committed FragmentTransaction cannot
     * be committed again.
     */
    private FragmentTransaction beginTransaction; 
    /**
     * The fragment currently on screen; swtichFragment hides it before the next one is shown.
     */
    private Fragment nowFragment;    
    private Fragment toFragment;    
    /**
     * The highlighted tab; its background is reset to the normal drawable when another tab is
     * picked.
     */
    private TextView oldTextView;    
    private TextView mTvNum2;  
    private TextView mTvNum3;   
    private TextView mTvNum4;   
    /**
     * 内容显示页
     */
    private HealthPrescriptionFragment1 fragment1;    
    private HealthPrescriptionFragment2 fragment2;    
    private HealthPrescriptionFragment3 fragment3;    
    private HealthPrescriptionFragment4 fragment4;   
	/**
	 * Static so that the static setters below can reach it; each new instance replaces it in
	 * initActionBar.
	 */
	private static CommonActionBar mActionBar;  
    
    @Override
    protected boolean isHideActionbar() { 
    	return false;
    } 
    
    public static void startActivity(Context context) {
    	Intent intent = new Intent();
    	intent.setClass(context, HealthPrescriptionActivity.class);
		context.startActivity(intent);  
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// initFragment adds the tabs' fragments afresh, so none is restored from a saved state.
    	super.onCreate(null);  
    	Logger.i(TAG, "onCreate:"+savedInstanceState);  
    	setContentView(R.layout.activity_healthprescriptiony);  
    	mContext=this;  
    	getDate();
    	initActionBar(); 
    	initView();
    	// initFragment uses manager and the tab views, so initView has to run before it.
    	initFragment(); 
    }  
    
    private void getDate(){
    	// Opens tab 1 when the caller passes no id.
    	openFragmentId=getIntent().getIntExtra("id", 1); 
    }
     
    /**
     * 方法描述：初始化控件
     */ 
    private void initView() { 
    	mTvNum1 = (TextView) findViewById(R.id.mTvNum1);  
    	mTvNum1.setOnClickListener(this); 
    	mTvNum2 = (TextView) findViewById(R.id.mTvNum2);  
    	mTvNum2.setOnClickListener(this); 
    	mTvNum3 = (TextView) findViewById(R.id.mTvNum3);  
    	mTvNum3.setOnClickListener(this); 
    	mTvNum4 = (TextView) findViewById(R.id.mTvNum4);  
    	mTvNum4.setOnClickListener(this); 
    	
    	manager=getSupportFragmentManager();   
    }

    
    private void initFragment(){
    	// Only the starting tab's fragment is created here; the others are made on their first
    	// click.
    	switch (openFragmentId) {
		case 1: 
			fragment1= new HealthPrescriptionFragment1();  
			nowFragment=fragment1; 
			oldTextView=mTvNum1; 
			break;
			
		case 2: 
			fragment2= new HealthPrescriptionFragment2();  
			nowFragment=fragment2; 
			oldTextView=mTvNum2; 
			break;
			
		case 3: 
			fragment3= new HealthPrescriptionFragment3();  
			nowFragment=fragment3; 
			oldTextView=mTvNum3; 
			break;
			
		case 4: 
			fragment4= new HealthPrescriptionFragment4();  
			nowFragment=fragment4; 
			oldTextView=mTvNum4; 
			break;

		default:
			break;
		}
    	oldTextView.setBackgroundResource(R.drawable.ic_personal_tabwidget); 
        beginTransaction=manager.beginTransaction();  
        // The first fragment is added directly. Later switches hide it rather than remove it, so
        // it stays attached.
        beginTransaction.add(R.id.mLlContent, nowFragment).show(nowFragment).commit();
    }
    
	@Override
	public void onClick(View v) {  
		
		System.out.println("chufan@@@@@@@@@");
		switch (v.getId()) {
		case R.id.mTvNum1: 

			// The fragment is created once and kept, so returning to a tab reuses the same
			// instance.
			if (fragment1 == null) {
				fragment1=new HealthPrescriptionFragment1(); 
			}
			toFragment=fragment1;  
			
			// Backgrounds are swapped only when a different tab is tapped; tapping the current tab
			// leaves them as they are.
			if (oldTextView!=mTvNum1) {  
				mTvNum1.setBackgroundResource(R.drawable.ic_personal_tabwidget);   
				oldTextView.setBackgroundResource(R.drawable.ic_personal_tabwidget_nor);  
			}
			oldTextView=mTvNum1;    
			hideRightShareBtn(); 
			break;
		case R.id.mTvNum2:  
			if (fragment2 == null) {
				fragment2=new HealthPrescriptionFragment2(); 
			}
			toFragment=fragment2;  
			
			if (oldTextView!=mTvNum2) { 
				mTvNum2.setBackgroundResource(R.drawable.ic_personal_tabwidget);   
				oldTextView.setBackgroundResource(R.drawable.ic_personal_tabwidget_nor);  
			}
			oldTextView=mTvNum2;   
			// The second tab alone shows the menu button, which opens the food classification
			// screen; the other tabs hide the right button.
			showRightMenuBtn();
			break; 
		case R.id.mTvNum3:   
			if (fragment3 == null) {
				fragment3=new HealthPrescriptionFragment3(); 
			}  
			toFragment=fragment3;  
			
			if (oldTextView!=mTvNum3) { 
				mTvNum3.setBackgroundResource(R.drawable.ic_personal_tabwidget);   
				oldTextView.setBackgroundResource(R.drawable.ic_personal_tabwidget_nor);  
			}
			oldTextView=mTvNum3;   
			hideRightShareBtn(); 
			break;
		case R.id.mTvNum4: 
			if (fragment4 == null) {
				fragment4=new HealthPrescriptionFragment4(); 
			}  
			toFragment=fragment4;  
			
			if (oldTextView!=mTvNum4) {  
				mTvNum4.setBackgroundResource(R.drawable.ic_personal_tabwidget);   
				oldTextView.setBackgroundResource(R.drawable.ic_personal_tabwidget_nor);  
			}
			oldTextView=mTvNum4;	   
			 
			hideRightShareBtn(); 
			break;
		default:
			break;
		}  
		// When the tapped tab is already shown, from equals to and no transaction is sent.
		swtichFragment(nowFragment,toFragment); 
		nowFragment=toFragment; 
	}  

	/**
	 * Hides from, then adds to on its first use or shows it afterwards. This way every visited
	 * fragment stays attached and keeps its state, with one visible at a time.
	 */
	private void swtichFragment(Fragment from,Fragment to){   
		if (from!=to) {
			System.out.println("change#########");
			beginTransaction=manager.beginTransaction(); 
			if (!to.isAdded()) {
				beginTransaction.hide(from).add(R.id.mLlContent, to).commit();
			}else {
				beginTransaction.hide(from).show(to).commit();
			} 
		}
	} 
	
	private void initActionBar() {
		mActionBar=new CommonActionBar(mContext); 
		mActionBar.setActionBarTitle("健康处方");   
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		mSupportActionBar.setCustomView(mActionBar);  
	}  
	
	/**
	 * Puts the menu image on the right of the shared bar and runs the given callBack when it is
	 * tapped.
	 */
	public static void setRightActionBar(final CallBack callBack){  
		
		mActionBar.setRightImageBtn(R.drawable.actionbar_menu, new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				callBack.Call(); 
			}
		});   
	}
	public void showRightShareBtn(){
		mActionBar.setRightImageBtn(R.drawable.ic_share, new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				
			}
		});   
	}
	
	public void showRightMenuBtn(){
		mActionBar.setRightImageBtn(R.drawable.actionbar_menu, new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				HealthFoodClassifyActivity.startActivity(mContext); 
			}
		});   
	}
	
	public void hideRightShareBtn(){ 
		mActionBar.hideRightImageBtn();   
	}
	
	/**
	 * Shows the more text on the right. A tap hides oldView, shows nowView and then runs callBack,
	 * in that order.
	 */
	public static void addRightActionBar(final View oldView,final View nowView, final CallBack callBack) { 

		mActionBar.setRightTxtView(R.string.more, new View.OnClickListener() {
			public void onClick(View v) {
				oldView.setVisibility(View.GONE);  
				nowView.setVisibility(View.VISIBLE);   
				callBack.Call();  
			}
		});
	}  
	
	public static void hideRightTxtView(){
		mActionBar.hideRightTxtView();
	}

	public void showRightTxtView(){
		mActionBar.showRightTxtView();
	}
	
	/**
	 * Single-method callback that the static right-button setters run on a tap.
	 */
	public static interface CallBack{
		public void Call();
	}
	
}
