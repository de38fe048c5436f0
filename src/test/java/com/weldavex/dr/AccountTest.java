/*
 * Robolectric tests that drive the account screens through helpers inherited from JobSupport and
 * compare what the UI shows with the records in mServer. They cover login form checks, auto-login
 * with a saved password, registration with a sent verification code, password reset, and the home
 * screen's counts, banner pager and navigation. The private helpers at the end scan mServer record
 * lists by mobile or user id. Registration and reset use time-based values, so repeated runs do
 * not clash.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldavex.Constants;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.ui.CompleteInfoActivity;
import com.weldavex.dr.ui.FindPwdActivity;
import com.weldavex.dr.ui.LoginActivity;
import com.weldavex.dr.ui.LoginNextActivity;
import com.weldavex.dr.ui.RegisterActivity;
import com.weldavex.dr.ui.RegisterSuccessActivity;
import com.weldavex.dr.ui.SetPwdActivity;
import com.weldavex.dr.ui.TestPhoneNumberActivity;
import com.weldavex.dr.ui.fast_recipe.BaseRecipeList;
import com.weldavex.dr.ui.fast_recipe.TelphoneInputActivity;
import com.weldavex.dr.ui.manager_member.ChooseMemberActivity;
import com.weldavex.dr.ui.message.ZxMessageActivity;
import com.weldavex.dr.ui.personal.PersonalListChooseActivity;
import com.weldavex.dr.ui.personal.UpdateMyInfoActivity;
import com.weldavex.dr.util.LoginHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

public class AccountTest extends JobSupport {

	@Test
	public void logInChecksTheFormThenOpensHomeAndSavesTheAccount() throws Exception {
		// Each check fails before the next is reached: a 10-digit number trips the length toast,
		// then an empty password, then a wrong password that the server rejects. Only the last
		// attempt moves on to MainActivity.
		LoginNextActivity login = next(open(LoginActivity.class), LoginNextActivity.class, R.id.mTvLogin);
		type(login, R.id.mEtNumber, "1380000000");
		type(login, R.id.mEtPwd, DOCTOR_PWD);
		click(login, R.id.mTvLogin);
		waitToast("请输入11位手机号");
		type(login, R.id.mEtNumber, DOCTOR_MOBILE);
		type(login, R.id.mEtPwd, "");
		click(login, R.id.mTvLogin);
		waitToast("请输入密码");
		type(login, R.id.mEtPwd, "wrong");
		click(login, R.id.mTvLogin);
		waitToast("用户名或密码错误");
		type(login, R.id.mEtPwd, DOCTOR_PWD);
		click(login, R.id.mTvLogin);
		next(login, MainActivity.class);
		// The saved user bean and LoginHelper must both reflect the successful login, including
		// the password that was typed.
		assertEquals("1001", Constants.getUserBean().getUser_id());
		LoginHelper helper = LoginHelper.getInstance(login);
		assertEquals(DOCTOR_MOBILE, helper.getLastLoginName());
		assertEquals(DOCTOR_PWD, helper.getLastLoginPwd());
	}

	@Test
	public void aSavedPasswordLogsInAtTheStartAndRefreshesTheSavedUser() throws Exception {
		// After logging in, a stale local name is saved. Reopening LoginActivity must skip the
		// form and show the name from the server, which proves the saved user is replaced.
		login();
		UserInfo saved = Constants.getUserBean();
		saved.setUser_name("上次的名字");
		Constants.saveUserBean(saved);
		MainActivity main = next(open(LoginActivity.class), MainActivity.class);
		assertEquals("王明", ((TextView) main.findViewById(R.id.mTvUserName)).getText().toString());
	}

	@Test
	public void registrationNeedsTheSentCodeThenTheNewAccountLogsIn() throws Exception {
		// Builds an 11-digit number from 139 and the last eight digits of nanoTime, zero padded;
		// e.g. a value ending in 12345 gives 13900012345, so each run registers a new account.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
		RegisterActivity register = next(open(LoginActivity.class), RegisterActivity.class, R.id.mTvRegister);
		type(register, R.id.mEtNumber, mobile);
		// On this screen mTvFindPwd is the submit button; the first tap is refused until the
		// agreement box is ticked.
		click(register, R.id.mTvFindPwd);
		waitToast("请勾选使用协议");
		register.findViewById(R.id.mCbRead).performClick();
		click(register, R.id.mTvFindPwd);
		TestPhoneNumberActivity verify = next(register, TestPhoneNumberActivity.class);
		String sent = lastCode(mobile);
		// Chooses a code that cannot equal the sent one: 111111 if the sent code is 000000,
		// otherwise 000000.
		type(verify, R.id.mEtPwd, sent.equals("000000") ? "111111" : "000000");
		click(verify, R.id.mTvFindPwd);
		waitToast("验证码不正确或已过期");
		type(verify, R.id.mEtPwd, sent);
		click(verify, R.id.mTvFindPwd);
		CompleteInfoActivity info = next(verify, CompleteInfoActivity.class);

		// Tapping the head photo opens a dialog whose positive button starts a picker. The two
		// answers then feed a file URI and then a bitmap in the "data" extra, the form an inline
		// crop result takes.
		click(info, R.id.mIvHeadPhoto);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work so the dialog's action completes before any result is
		// answered.
		ShadowLooper.idleMainLooper();
		answer(info, new Intent().setData(Uri.fromFile(photo())));
		answer(info, new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
		type(info, R.id.mEtRealName, "赵新");
		type(info, R.id.mEtPwd, "pw1");
		click(info, R.id.mTvNext);
		RegisterSuccessActivity success = next(info, RegisterSuccessActivity.class);
		waitText(success, "您已绑定手机号" + mobile);
		final JSONObject user = user(mobile);
		// The avatar upload finishes after the screen changes, so this polls the record fetched
		// above until its avatar holds an /upload/ path. This relies on that object reflecting
		// later server updates.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.getString("avatar").contains("/upload/");
			}
		});
		assertEquals("赵新", user.getString("trueName"));
		click(success, R.id.mTvGoin);
		next(success, MainActivity.class);

		// Logging in with the new credentials must yield the same user id the server stored.
		login(mobile, "pw1");
		assertEquals(user.getString("user_id"), Constants.getUserBean().getUser_id());
	}

	@Test
	public void aResetPasswordReplacesTheOldOne() throws Exception {
		// Uses a fixed number and a fresh password each run, so the reset always changes the
		// password.
		String mobile = "13800000003", newPwd = "n" + System.nanoTime();
		LoginNextActivity login = open(LoginNextActivity.class);
		FindPwdActivity find = next(login, FindPwdActivity.class, R.id.mTvForgetPwd);
		type(find, R.id.mEtPhone, mobile);
		click(find, R.id.mTvFindPwd);
		TestPhoneNumberActivity verify = next(find, TestPhoneNumberActivity.class);
		type(verify, R.id.mEtPwd, lastCode(mobile));
		click(verify, R.id.mTvFindPwd);
		SetPwdActivity set = next(verify, SetPwdActivity.class);
		type(set, R.id.mEtNewPwd, newPwd);
		// A mismatched confirmation is rejected first; the matching one then logs straight in.
		type(set, R.id.mEtAginPwd, newPwd + "x");
		click(set, R.id.mTvOk);
		waitToast("两次密码不一致");
		type(set, R.id.mEtAginPwd, newPwd);
		click(set, R.id.mTvOk);
		next(set, MainActivity.class);
		// The earlier FindPwdActivity must also be finishing once the flow reaches home.
		waitFor(() -> find.isFinishing());
		assertEquals(user(mobile).getString("user_id"), Constants.getUserBean().getUser_id());

		login = open(LoginNextActivity.class);
		type(login, R.id.mEtNumber, mobile);
		// 123456 must now be rejected; the closing login proves the new password works.
		type(login, R.id.mEtPwd, "123456");
		click(login, R.id.mTvLogin);
		waitToast("用户名或密码错误");
		login(mobile, newPwd);
	}

	@Test
	public void homeShowsTheDoctorBannersAndOpensEachTile() throws Exception {
		MainActivity main = login();
		final TextView unread = (TextView) main.findViewById(R.id.mTvUnreadMsg);
		// The unread count loads asynchronously and must equal the number of messages addressed to
		// 1001 that are still marked unread.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unread.getText().toString().equals(String.valueOf(unreadOf("1001")));
			}
		});
		assertEquals("王明", ((TextView) main.findViewById(R.id.mTvUserName)).getText().toString());
		assertEquals(String.valueOf(membersOf("1001")), ((TextView) main.findViewById(R.id.mTvMyPatient)).getText().toString());

		final ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		// The pager has one page per banner record, and idling the main looper for six seconds
		// must move it on its own.
		assertEquals(mServer.records("banners").size(), pager.getAdapter().getCount());
		int page = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNotEquals(page, pager.getCurrentItem());

		// Tiles are listed in grid order. Positions 2 and 3 both open ChooseMemberActivity and
		// differ only in the choose_member extra, which is true only at position 2.
		Class<?>[] tiles = {ZxMessageActivity.class, TelphoneInputActivity.class, ChooseMemberActivity.class,
				ChooseMemberActivity.class, BaseRecipeList.class, PersonalListChooseActivity.class};
		GridView grid = (GridView) main.findViewById(R.id.mGvMainMenu);
		for (int i = 0; i < tiles.length; i++) {
			// A fresh item view from the adapter is passed, so the click works even if the grid
			// has no laid-out children.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(tiles[i].getName(), started.getComponent().getClassName());
			assertEquals(i == 2, started.getBooleanExtra("choose_member", false));
		}
		int[] rows = {R.id.mLlHeadAndName, R.id.mLlMyMember, R.id.mLlUnreadMsg};
		Class<?>[] opened = {UpdateMyInfoActivity.class, ChooseMemberActivity.class, ZxMessageActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private String lastCode(String mobile) {
		// The code is overwritten on each match, so the last record for the number wins; the
		// result is null if there is none.
		String code = null;
		for (Object o : mServer.records("codes")) {
			if (((JSONObject) o).getString("mobile").equals(mobile)) {
				code = ((JSONObject) o).getString("code");
			}
		}
		return code;
	}

	private JSONObject user(String mobile) {
		for (Object o : mServer.records("users")) {
			// Calls equals on mobile, so records without a mobile are skipped; if nothing matches,
			// the test fails with the number as the message.
			if (mobile.equals(((JSONObject) o).getString("mobile"))) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError(mobile);
	}

	private int membersOf(String doctor) {
		int n = 0;
		// Counts users whose doctor field equals the given id.
		for (Object o : mServer.records("users")) {
			n += doctor.equals(((JSONObject) o).getString("doctor")) ? 1 : 0;
		}
		return n;
	}

	private int unreadOf(String userid) {
		int n = 0;
		for (Object o : mServer.records("messages")) {
			JSONObject m = (JSONObject) o;
			// Only the exact string "0" in isread counts as unread; the key is spelled reciever,
			// as in the records.
			if (userid.equals(m.getString("reciever")) && "0".equals(m.getString("isread"))) {
				n++;
			}
		}
		return n;
	}
}
