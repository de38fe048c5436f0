/*
 * Shows the home screen: a header with the saved user's photo, name and counts, an auto-scrolling
 * banner pager, and a grid menu that opens other screens. onCreate builds the action bar, the
 * banner pager and the views in that order. It then registers a local receiver that redraws the
 * head photo when a photo change is announced. Each onResume restarts banner scrolling, re-reads
 * the stored user name and fetches the unread message count; onPause stops the scrolling. In this
 * screen, user data always comes from Constants.getUserBean(), never from UserInfoManager.
 */
package com.weldavex.dr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.VolleyError;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.weldavex.Constants;
import com.weldavex.dr.adapter.ImagePagerAdapter;
import com.weldavex.dr.adapter.MainBottomAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.BannerTask;
import com.weldavex.dr.http.task.UnReadMsgTask;
import com.weldavex.dr.modle.Banner;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.fast_recipe.BaseRecipeList;
import com.weldavex.dr.ui.fast_recipe.TelphoneInputActivity;
import com.weldavex.dr.ui.manager_member.ChooseMemberActivity;
import com.weldavex.dr.ui.message.ZxMessageActivity;
import com.weldavex.dr.ui.personal.PersonalListChooseActivity;
import com.weldavex.dr.ui.personal.UpdateMyInfoActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.view.CommonActionBar;
import com.weldavex.dr.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * These are public and static, so any code can read or set them. Both start at 0.0.
	 */
	public static double Longitude = 0.0;
	public static double Latitude = 0.0;
	private ArrayList<Integer> mImages;
	private CommonActionBar mActionBar;
	private SlidingMenu mSlidingMenu;
	private MyGridView mGvMainMenu;
	private ImageView mIvHead;
	private TextView mTvMyPatient;//我的患者
	private TextView mTvUnreadMsg;//未读信息
	private TextView mTvUserName;
	private AutoScrollViewPager mScrollViewPager;// 自动轮播图
	private LinearLayout mLlHeadAndName;
	private LinearLayout mLlMyMember;
	private LinearLayout mLlUnreadMsg;
	private Context mContext;
	/**
	 * Created lazily in RegisterUpdateUserPhotoReceiver, then released and set to null in
	 * unRegisterReceiver, which onDestroy calls.
	 */
	private BroadcastReceiver mUpdateUserPhotoReceiver;
	private MainBottomAdapter adapter;

	/**
	 * Starts this screen from any Context with a plain explicit intent and no extra flags.
	 */
	public static void startActivity(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MainActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		// Sends a local broadcast with action "finish" to any receivers in this process registered
		// for it. This happens before any of this screen's views are set up.
		Intent mIntent = new Intent("finish");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);

		initActionBar();
		initViewViewPager();
		initView();

		// Registered after initView because onReceive draws into mIvHead, and initView is what
		// assigns it.
		RegisterUpdateUserPhotoReceiver();

	}

	/**
	 * 注册修改头像广播
	 * 
	 */
	private void RegisterUpdateUserPhotoReceiver() {
		// The null check reuses a single receiver object, so unRegisterReceiver later removes
		// exactly the instance that was registered. onReceive reloads the photo URL from the
		// stored UserInfo, so the sender must save the new user through Constants.saveUserBean
		// before broadcasting.
		Logger.i(TAG, "RegisterUpdateUserPhotoReceiver");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.qhg.healthbetter.action.user_photo_update_success");
		if (mUpdateUserPhotoReceiver == null) {
			mUpdateUserPhotoReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Logger.i(TAG, "LoginActivity onReceive");
					ImageLoader.getInstance().displayImage(
							Constants.getUserBean().getUser_photo_url(),
							mIvHead, ImageLoaderOptions.ROUND_OPTION);
				}
			};
		}
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mUpdateUserPhotoReceiver, intentFilter);
	}

	/**
	 * 取消注册广播
	 */
	private void unRegisterReceiver() {
		// The null check makes a second call harmless. Setting the field to null lets a later
		// registration create a fresh receiver.
		if (mUpdateUserPhotoReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mUpdateUserPhotoReceiver);
			mUpdateUserPhotoReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops LocalBroadcastManager from holding on to this activity after it
		// is destroyed.
		unRegisterReceiver();
	}

	@Override
	protected void initView() {
		mLlHeadAndName = (LinearLayout) findViewById(R.id.mLlHeadAndName);
		mLlHeadAndName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateMyInfoActivity.startActivity(mContext);
			}
		});
		mLlMyMember = (LinearLayout) findViewById(R.id.mLlMyMember);
		mLlUnreadMsg = (LinearLayout) findViewById(R.id.mLlUnreadMsg);
		// 我的患者
		mLlMyMember.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseMemberActivity.startActivity(mContext);
			}
		});
		// 资讯信息
		mLlUnreadMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZxMessageActivity.startActivity(mContext);
			}
		});
		mGvMainMenu = (MyGridView) findViewById(R.id.mGvMainMenu);
		adapter = new MainBottomAdapter(mContext);
		mGvMainMenu.setAdapter(adapter);
		mTvMyPatient = (TextView) findViewById(R.id.mTvMyPatient);
		mTvUnreadMsg = (TextView) findViewById(R.id.mTvUnreadMsg);
		mTvUserName = (TextView) findViewById(R.id.mTvUserName);
		mIvHead = (ImageView) findViewById(R.id.mIvHead);
		// If no user was saved, getUserBean returns null and these views keep their layout
		// defaults. The unread count set here from getMessage() is replaced in onResume once the
		// server returns a non-empty count.
		UserInfo mUserInfo = Constants.getUserBean();
		if (mUserInfo != null) {
			Logger.d(TAG, "mUserInfo:" + mUserInfo.toString());
			mTvMyPatient.setText(mUserInfo.getPatient());
			mTvUnreadMsg.setText(mUserInfo.getMessage());
			mTvUserName.setText(mUserInfo.getUser_name());
			ImageLoader.getInstance().displayImage(
					mUserInfo.getUser_photo_url(), mIvHead,
					ImageLoaderOptions.ROUND_OPTION);
		}
		mGvMainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The switch works on raw positions, so the cases must stay in step with the order
				// of cells that MainBottomAdapter supplies. Cells 2 and 3 both open
				// ChooseMemberActivity: cell 2 passes the extra argument true and cell 3 passes
				// nothing. Any position above 5 does nothing.
				switch (position) {
				case 0:
					// 推荐资讯
					ZxMessageActivity.startActivity(mContext);
					break;
				case 1:
					// 快速开方
					TelphoneInputActivity.startActivity(mContext);
					break;
				case 2:
					// 添加成员
					ChooseMemberActivity.startActivity(mContext, true);
					break;
				case 3:
					// 管理成员
					ChooseMemberActivity.startActivity(mContext);
					break;
				case 4:
					// 饮食推荐
					BaseRecipeList.startActivity(mContext);
					break;
				case 5:
					// 关于大白
					PersonalListChooseActivity.startActivity(mContext);
					break;

				default:
					break;
				}

			}
		});
	}

	private void initActionBar() {
		// Builds the title view and hands it to the inherited mSupportActionBar.
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("大白健康管理");
		mSupportActionBar.setCustomView(mActionBar);
	}

	private void initSlidingMenu() {
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.5f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.5f);
	}

	private void initViewViewPager() {
		mScrollViewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);

		mImages = new ArrayList<Integer>();
		mImages.add(R.drawable.bg_01);
		mImages.add(R.drawable.bg_02);
		mImages.add(R.drawable.bg_03);
		// The interval is in milliseconds, so 5000 moves the pager one page every 5 seconds while
		// auto scroll runs.
		mScrollViewPager.setInterval(5000);

		BannerTask mBannerTask = new BannerTask();
		// The unchecked cast in onSuccess assumes that this parser setting delivers a List of
		// Banner.
		mBannerTask.setParserType(mBannerTask.TYPE_OBJ_LIST, Banner.class);
		mBannerTask.doStringGet();
		mBannerTask.setCallBack(new ICallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T response, String descr) {
				List<Banner> mBanners = (List<Banner>) response;
				// A null list leaves the pager without an adapter. Network and data errors are
				// ignored, so in those cases the pager also stays empty.
				if (mBanners != null) {
					mScrollViewPager.setAdapter(new ImagePagerAdapter(
							mContext, mBanners));
				}
			}

			@Override
			public void onNetError(VolleyError error) {
			}

			@Override
			public <T> void onDataError(T response) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stopAutoScroll in onPause, so the banner advances only while this screen is
		// in the foreground.
		mScrollViewPager.startAutoScroll();
		// Re-read on every resume, so a name saved while another screen was in front appears here.
		UserInfo mUserInfo = Constants.getUserBean();
		if (mUserInfo != null) {
			Logger.d(TAG, "mUserInfo:" + mUserInfo.toString());
			mTvUserName.setText(mUserInfo.getUser_name());
		}

		// 加载消息数量
		UnReadMsgTask mUnReadMsgTask = new UnReadMsgTask();
		mUnReadMsgTask.setParserType(mUnReadMsgTask.TYPE_STRING, null);
		mUnReadMsgTask.doStringGet();
		mUnReadMsgTask.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				String mMsgCount = (String) response;
				// An empty or null count keeps the previous text. Errors are ignored too, so the
				// last count shown stays on screen.
				if (!TextUtils.isEmpty(mMsgCount)) {
					mTvUnreadMsg.setText(mMsgCount);
				}
			}

			@Override
			public void onNetError(VolleyError error) {
			}

			@Override
			public <T> void onDataError(T response) {
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		mScrollViewPager.stopAutoScroll();
	}

}
