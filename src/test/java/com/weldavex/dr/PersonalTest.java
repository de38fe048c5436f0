/*
 * Robolectric tests drive the doctor's personal-centre screens end to end against the in-process
 * mServer, whose collections ("users", "bills", "withdrawals", "friends") hold fastjson JSONObject
 * records. Each test logs in, reaches a screen by clicking its tile or opening it directly, waits
 * for asynchronous loads with waitFor/waitText/waitToast, types and clicks, then checks both the
 * views and the server records. The records are shared and change across tests, so tests either
 * create a new doctor through freshDoctor or use nanoTime-suffixed values to find their own
 * records. The private helpers at the end look up records, flatten list rows to text and follow
 * started intents.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weldavex.Constants;
import com.weldavex.dr.adapter.MyTeamAdapter;
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.ui.LoginActivity;
import com.weldavex.dr.ui.LoginNextActivity;
import com.weldavex.dr.ui.health_prescription.AddDcotorCommentActivity;
import com.weldavex.dr.ui.health_prescription.MyComentActivity;
import com.weldavex.dr.ui.message.MessageDetailActivity;
import com.weldavex.dr.ui.personal.AboutUs;
import com.weldavex.dr.ui.personal.CommentActivity;
import com.weldavex.dr.ui.personal.DoctorArticlActivity;
import com.weldavex.dr.ui.personal.DoctorArticleListActivity;
import com.weldavex.dr.ui.personal.DoctorDetailActivity;
import com.weldavex.dr.ui.personal.IncomeBillActivity;
import com.weldavex.dr.ui.personal.MyArticlActivity;
import com.weldavex.dr.ui.personal.MyServiceActivity;
import com.weldavex.dr.ui.personal.MyTeamActivity;
import com.weldavex.dr.ui.personal.MyZjActivity;
import com.weldavex.dr.ui.personal.OutInfoActivity;
import com.weldavex.dr.ui.personal.PersonalListChooseActivity;
import com.weldavex.dr.ui.personal.SetActivity;
import com.weldavex.dr.ui.personal.UpdateMyInfoActivity;
import com.weldavex.dr.ui.personal.UpdatePwdActivity;
import com.weldavex.dr.util.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Calling login() with no arguments acts as doctor 1001: the balance, bill and team checks read
 * records keyed by that id, and friend() treats 1001 as the current user.
 */
public class PersonalTest extends JobSupport {

	@Test
	public void myServiceShowsTheOfferFillsTheLongerFeesAndSaves() throws Exception {
		JSONObject me = freshDoctor();
		MyServiceActivity service = next(personal(me), MyServiceActivity.class, R.id.mCustomView1);
		waitFor(() -> text(service, R.id.mEtDetail).equals(me.getString("serviceDetail")));
		assertEquals(me.getString("serviceFee_1"), text(service, R.id.mEtOneMonthFee));
		assertEquals(me.getString("serviceFee_12"), text(service, R.id.mEt12MonthFee));
		assertTrue(((RadioButton) service.findViewById(R.id.mRbNo)).isChecked());
		type(service, R.id.mEtOneMonthFee, "120");
		// Typing 120 as the one-month fee fills the other fees. The asserted figures equal
		// 120×3×0.95, 120×6×0.9 and 120×12×0.85.
		assertEquals("342 648 1224", text(service, R.id.mEtThreeMonthFee) + " " + text(service, R.id.mEt6MonthFee) + " " + text(service, R.id.mEt12MonthFee));
		// The six-month fee is overridden by hand. The saved record at the end keeps 600 for it
		// and the derived 342 and 1224 for the others.
		type(service, R.id.mEt6MonthFee, "600");
		check(service, R.id.mRbYes);
		type(service, R.id.mEtDetail, "每周一次电话随访");
		click(service, R.id.mIvActionBarRight);
		waitToast("保存成功");
		assertTrue(service.isFinishing());
		// The trailing "1" is the "available" flag that was stored after mRbYes was checked.
		assertEquals("120 342 600 1224 每周一次电话随访 1", me.getString("serviceFee_1") + " " + me.getString("serviceFee_3") + " " + me.getString("serviceFee_6")
				+ " " + me.getString("serviceFee_12") + " " + me.getString("serviceDetail") + " " + me.getString("available"));
	}

	@Test
	public void myProfileIsEditedFromTheHomeTileAndTheNewNameAndAvatarShowAtHome() throws Exception {
		JSONObject me = freshDoctor();
		MainActivity main = login(me.getString("mobile"), DOCTOR_PWD);
		GridView grid = (GridView) main.findViewById(R.id.mGvMainMenu);
		// Item 5 of the home grid is the personal tile. Its view is built with a null convertView
		// only so that performItemClick has a view to pass.
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		UpdateMyInfoActivity info = next(next(main, PersonalListChooseActivity.class), UpdateMyInfoActivity.class, R.id.mCustomView4);
		waitFor(() -> text(info, R.id.mEtUserName).equals(me.getString("userName")));
		assertEquals(me.getString("hospital") + me.getString("introduce"), text(info, R.id.mEtHospital) + text(info, R.id.mEtIntroduce));
		click(info, R.id.mRlSex);
		// The first sex option is the one that ends up stored as "男" in the assertion below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(info, R.id.mEtBirth);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1981, 2, 9) is saved as "1981-3-9", as asserted
		// after saving.
		picker.updateDate(1981, 2, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper runs the posted date-set callback before the next fields are typed.
		ShadowLooper.idleMainLooper();
		type(info, R.id.mEtTrueName, "陈晓明");
		type(info, R.id.mEtStepGoal, "8000");
		type(info, R.id.mEtHealthGoal, "血压降到130以下");
		click(info, R.id.mIvActionBarRight);
		waitToast("资料修改成功");
		assertEquals("陈晓明 男 1981-3-9", me.getString("trueName") + " " + me.getString("sex") + " " + me.getString("birth"));
		assertEquals("8000 血压降到130以下", me.getString("stepGoal") + " " + me.getString("healthGoal"));
		// Resuming main makes it re-read the current user, which is how the new true name reaches
		// mTvUserName.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		assertEquals("陈晓明", text(main, R.id.mTvUserName));

		ImageView head = (ImageView) main.findViewById(R.id.mIvHead);
		// A fresh doctor has an empty avatar, so the head is not yet a rounded drawable. It
		// becomes one only after the upload below.
		assertFalse(head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		UpdateMyInfoActivity again = next(main, UpdateMyInfoActivity.class, R.id.mLlHeadAndName);
		waitFor(() -> text(again, R.id.mEtStepGoal).equals("8000"));
		click(again, R.id.mIvHead);
		// The positive button of the photo-source dialog leads to the gallery pick, whose request
		// the first answer() confirms is ACTION_PICK.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File picked = photo();
		// answer() replies to the activity's latest outgoing request and returns that request. The
		// first reply hands back the picked file. The second reply answers the crop request, which
		// carries the picked file's URI.
		assertEquals(Intent.ACTION_PICK, answer(again, new Intent().setData(Uri.fromFile(picked))).getAction());
		assertEquals(Uri.fromFile(picked), answer(again, cropped()).getData());
		waitToast("头像修改成功");
		assertTrue(me.getString("avatar").contains("/upload/"));
		// The uploaded path is stored on the server record and also in the cached user bean, which
		// the home header reads.
		assertEquals(me.getString("avatar"), Constants.getUserBean().getUser_photo_url());
		waitFor(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void incomeShowsBalanceBillsAndRecordsAndSendsWithdrawals() throws Exception {
		login();
		JSONObject me = user("1001");
		IncomeBillActivity income = next(open(PersonalListChooseActivity.class), IncomeBillActivity.class, R.id.mCustomView2);
		String balance = me.getString("balance");
		// The balance is captured once and reused as the expected value for both the header and
		// the withdrawal screen.
		waitFor(() -> text(income, R.id.mTvMoney).equals(balance));

		check(income, R.id.mTvMyBill);
		// All of 1001's bills are listed. rows() leaves out header and footer views, so index 1
		// below is the second bill.
		waitFor(() -> rows(income).size() == count("bills", "userid", "1001"));
		assertTrue(rows(income).get(1).contains("李华") && rows(income).get(1).contains("有效期至"));
		type(income, R.id.mEtSearch, "赵强");
		// The filter is checked without waiting, so typing in mEtSearch filters the loaded rows
		// synchronously.
		assertEquals(1, rows(income).size());
		assertTrue(rows(income).get(0).contains("100.00"));

		check(income, R.id.mTvResideBalance);
		waitFor(() -> text(income, R.id.mTvMoney).equals(balance));
		OutInfoActivity out = next(income, OutInfoActivity.class, R.id.mTvOut);
		assertEquals("账户余额(元) " + balance, text(out, R.id.mTvResideBill));
		// The nanoTime suffixes make the account identifiers unique, so record() finds this run's
		// withdrawals and not those of earlier tests on the shared server.
		String mail = "w" + System.nanoTime() + "@example.com", card = "6222" + System.nanoTime();
		type(out, R.id.mAlipayMoney, "1.50");
		type(out, R.id.mEtUserName, mail);
		type(out, R.id.mAlipayName, "王明");
		click(out, R.id.mTvOKOut);
		waitToast("提现申请已提交");
		check(out, R.id.mTvOutBankCard);
		assertEquals(View.VISIBLE, out.findViewById(R.id.mLlUnionpay).getVisibility());
		type(out, R.id.mEtMoney, "2");
		type(out, R.id.mUniName, "王明");
		type(out, R.id.mEtCardNum, card);
		click(out, R.id.mLlBank);
		// Item 6 of the bank list is 招商银行, as the next assertion confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		assertEquals("招商银行", text(out, R.id.mTvBank));
		// Toasts are reset so the second waitToast cannot be satisfied by the toast from the first
		// submission.
		ShadowToast.reset();
		click(out, R.id.mTvOKOut);
		waitToast("提现申请已提交");
		JSONObject alipay = record("withdrawals", "accountNo", mail), bank = record("withdrawals", "accountNo", card);
		assertEquals("支付宝 1.50 王明", alipay.getString("channel") + " " + alipay.getString("money") + " " + alipay.getString("accountName"));
		// The amount typed as "2" is stored as "2.00", which shows the money is kept at two
		// decimal places.
		assertEquals("银联 招商银行 2.00", bank.getString("channel") + " " + bank.getString("bank") + " " + bank.getString("money"));

		check(income, R.id.mTvOutNotes);
		waitFor(() -> String.valueOf(rows(income)).contains(card));
		type(income, R.id.mEtSearch, mail);
		assertEquals(1, rows(income).size());
		assertTrue(rows(income).get(0).contains("转出至王明") && rows(income).get(0).contains("-1.50") && rows(income).get(0).contains("处理中"));
		check(income, R.id.mTvResideBalance);
		// Both withdrawals, 1.50 + 2.00 = 3.50, are taken off the balance. For example 100.00
		// becomes 96.50. BigDecimal keeps the exact two-place text that the header shows.
		String left = new BigDecimal(balance).subtract(new BigDecimal("3.50")).toPlainString();
		waitFor(() -> text(income, R.id.mTvMoney).equals(left));

		// After the activity is recreated, the frame holds exactly one child. This checks that the
		// restored fragment is not added a second time.
		IncomeBillActivity turned = Robolectric.buildActivity(IncomeBillActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.mFramelayout)).getChildCount());
	}

	@Test
	public void withdrawalRefusesMissingFieldsAndMoreThanTheBalance() throws Exception {
		login();
		String balance = user("1001").getString("balance"), account = "x" + System.nanoTime();
		OutInfoActivity out = open(OutInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutInfoActivity.class).putExtra("reside_bill", balance));
		click(out, R.id.mTvOKOut);
		waitToast("金额不能为空!");
		// The amount is larger than the balance, but the account-name check fires first. The
		// over-balance message only appears once a name is filled in.
		type(out, R.id.mAlipayMoney, new BigDecimal(balance).add(BigDecimal.ONE).toPlainString());
		click(out, R.id.mTvOKOut);
		waitToast("账户名不能为空!");
		type(out, R.id.mEtUserName, account);
		click(out, R.id.mTvOKOut);
		waitToast("提现金额超过账户余额");
		// A refused request leaves the balance unchanged and adds no withdrawal record.
		assertEquals(balance, user("1001").getString("balance"));
		assertNull(record("withdrawals", "accountNo", account));

		check(out, R.id.mTvOutBankCard);
		String[] messages = {"金额不能为空!", "姓名不能为空!", "卡号不能为空!"};
		int[] fields = {R.id.mEtMoney, R.id.mUniName, R.id.mEtCardNum};
		// Each pass submits, expects the message for the first empty field, then fills that field
		// with "1". Once all three are filled, only the bank choice is missing.
		for (int i = 0; i < fields.length; i++) {
			click(out, R.id.mTvOKOut);
			waitToast(messages[i]);
			type(out, fields[i], "1");
		}
		click(out, R.id.mTvOKOut);
		waitToast("请选择一个银行!");
	}

	@Test
	public void myTeamAddsRemovesAndOpensDoctors() throws Exception {
		login();
		// The link to 1004 is removed first so that the join below starts from a known state.
		// friend() matches the link in either direction.
		mServer.records("friends").remove(friend("1004"));
		MyTeamActivity team = next(open(PersonalListChooseActivity.class), MyTeamActivity.class, R.id.mCustomView3);
		// Team links are stored in either direction, so the expected size counts 1001 both as
		// userid and as friendid.
		int size = count("friends", "userid", "1001") + count("friends", "friendid", "1001");
		waitFor(() -> rows(team).size() == size);
		assertTrue(String.valueOf(rows(team)).contains("张静") && String.valueOf(rows(team)).contains("刘洋"));

		// The right action-bar button switches the list to every doctor, so its size matches the
		// count of doctor users.
		click(team, R.id.mIvActionBarRight);
		waitFor(() -> rows(team).size() == count("users", "type", "doctor"));
		ListView list = list(team);
		// The adapter index is offset by the header count. doctors() reports 1004 by its id, so
		// this finds that doctor's row.
		int at = list.getHeaderViewsCount() + doctors(team).indexOf("1004");
		// performClick returns true only when the join icon has a click listener.
		assertTrue(list.getAdapter().getView(at, null, list).findViewById(R.id.mIvJoin).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("已加入团队");
		assertTrue(friend("1004") != null);
		click(team, R.id.mIvActionBarLeft);
		waitFor(() -> rows(team).size() == size + 1);
		assertEquals(View.VISIBLE, team.findViewById(R.id.mIvActionBarRight).getVisibility());

		type(team, R.id.mEtSearch, "陈晓");
		assertEquals(1, rows(team).size());
		// The ListView is measured and laid out by hand so that it creates child views. Without
		// this, getChildAt returns no row to long-press.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.getChildAt(list.getHeaderViewsCount()).performLongClick());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该团队？", shadowOf(ask).getMessage().toString());
		// The negative button is the one that confirms the delete, as the 删除成功 toast that follows
		// shows.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitToast("删除成功");
		assertNull(friend("1004"));
		waitFor(() -> !String.valueOf(rows(team)).contains("陈晓"));

		type(team, R.id.mEtSearch, "");
		// The search is cleared first so that the index from doctors() matches the full list
		// again.
		int pos = list.getHeaderViewsCount() + doctors(team).indexOf("张静");
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		DoctorDetailActivity detail = next(team, DoctorDetailActivity.class);
		assertEquals("1002", detail.getIntent().getStringExtra("doctor_id"));
		waitText(detail, "内分泌科");
	}

	@Test
	public void doctorProfileShowsDetailsAndOpensChatArticlesAndReviews() throws Exception {
		login();
		DoctorDetailActivity detail = open(DoctorDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("doctor_id", "1002"));
		waitText(detail, "张静");
		String shown = texts(detail.getWindow().getDecorView());
		// Hospital and department are shown joined by six spaces, so the exact spacing is part of
		// the expectation.
		assertTrue(shown, shown.contains("副主任医师") && shown.contains("仁和医院      内分泌科") && shown.contains("糖尿病、甲状腺疾病") && shown.contains("专家介绍"));
		float raty = Float.parseFloat(text(detail, R.id.mTvRaty));
		assertTrue(raty > 0 && raty <= 5);
		// The bar may show a rounded rating, so it only has to be within 0.5 of the score shown as
		// text.
		assertEquals(raty, ((RatingBar) detail.findViewById(R.id.mRatingBar)).getRating(), 0.5f);

		click(detail, R.id.mLlSendConsult);
		Intent chat = started(detail, MessageDetailActivity.class);
		assertEquals("张静 1002", chat.getStringExtra(MessageDetailActivity.SENDER_NAME) + " " + chat.getStringExtra(MessageDetailActivity.SENDER_ID));
		click(detail, R.id.mRlAddComment);
		assertEquals("1002", ((DoctorLists) started(detail, AddDcotorCommentActivity.class).getSerializableExtra("doctorDetail")).getDoctor_id());
		click(detail, R.id.mRlDoctorComment);
		Intent reviews = started(detail, MyComentActivity.class);
		assertTrue(reviews.getBooleanExtra("DoctorComment", false) && "1002".equals(reviews.getStringExtra("DoctorId")));

		DoctorArticleListActivity articles = next(detail, DoctorArticleListActivity.class, R.id.mRlArticle);
		waitFor(() -> rows(articles).size() == 2);
		type(articles, R.id.mEtSearch, "饮食");
		assertEquals(1, rows(articles).size());
		assertEquals("/article/1403.html", articleOpened(articles, 0));
	}

	@Test
	public void doctorProfileAndArticlesTakeTapsAndSearchBeforeTheirDataArrives() throws Exception {
		login();
		DoctorArticleListActivity articles;
		// The block runs while holding mServer's monitor, so any work that synchronizes on it is
		// held off until the block ends. That is how the taps and the search here run before the
		// detail and article data load.
		synchronized (mServer) {
			DoctorDetailActivity detail = open(DoctorDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("doctor_id", "1002"));
			click(detail, R.id.mLlSendConsult);
			click(detail, R.id.mRlAddComment);
			// Consult and add-review taps start nothing before the detail has loaded. The article
			// tap does start a screen, carrying the doctor_id.
			assertNull(shadowOf(detail).getNextStartedActivity());
			click(detail, R.id.mRlArticle);
			articles = open(DoctorArticleListActivity.class, started(detail, DoctorArticleListActivity.class));
			assertEquals("1002", articles.getIntent().getStringExtra("doctor_id"));
			type(articles, R.id.mEtSearch, "饮食");
			// Searching and then clearing an empty list must not break it: once the lock is
			// released, both articles still appear.
			type(articles, R.id.mEtSearch, "");
		}
		waitFor(() -> rows(articles).size() == 2);
	}

	@Test
	public void myArticlesListAndOpenTheTappedSearchResult() throws Exception {
		login();
		MyArticlActivity mine = next(open(PersonalListChooseActivity.class), MyArticlActivity.class, R.id.mCustomView5);
		waitFor(() -> rows(mine).size() == 2);
		assertTrue(rows(mine).get(0).contains("家庭自测血压的正确方法"));
		// Adding an article is not done in the app; the button only shows the toast.
		click(mine, R.id.mIvActionBarRight);
		waitToast("请登录www.doctor-portal.example网站去添加新文！");
		type(mine, R.id.mEtSearch, "运动");
		assertEquals(1, rows(mine).size());
		// articleOpened passes the position straight to the ListView, so the position counts any
		// header views the list has.
		assertEquals("/article/1401.html", articleOpened(mine, 1));
	}

	@Test
	public void memberReviewsShowTheirRatingsAndSearch() throws Exception {
		login();
		CommentActivity comments = next(open(PersonalListChooseActivity.class), CommentActivity.class, R.id.mCustomView6);
		waitFor(() -> String.valueOf(rows(comments)).contains("王医生很耐心，处方很实用。"));
		type(comments, R.id.mEtSearch, "王医生很耐心");
		assertEquals(1, rows(comments).size());
		ListView list = list(comments);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(texts(row).contains("李华"));
		// The ratings are read from the row's three bars in a fixed order, and the expected string
		// lists them in that same order.
		float[] raty = {((RatingBar) row.findViewById(R.id.mRbFwtd)).getRating(), ((RatingBar) row.findViewById(R.id.mRbZysp)).getRating(), ((RatingBar) row.findViewById(R.id.mRbCfxg)).getRating()};
		assertEquals("[5.0, 5.0, 4.0]", java.util.Arrays.toString(raty));
	}

	@Test
	public void settingsChangeThePasswordOpenAboutAndFeedbackAndLogOut() throws Exception {
		JSONObject me = freshDoctor();
		SetActivity set = next(personal(me), SetActivity.class, R.id.mCustomView7);
		waitText(next(set, AboutUs.class, R.id.mCustomView2), "版本号");
		click(set, R.id.mCustomView3);
		Intent feedback = started(set, MessageDetailActivity.class);
		// The feedback chat is opened with the doctor's true name as the sender name and "2" as
		// the sender id.
		assertEquals(me.getString("trueName") + " 2", feedback.getStringExtra(MessageDetailActivity.SENDER_NAME) + " " + feedback.getStringExtra(MessageDetailActivity.SENDER_ID));

		UpdatePwdActivity pwd = next(set, UpdatePwdActivity.class, R.id.mCustomView1);
		String newPwd = "p" + System.nanoTime();
		type(pwd, R.id.mEtOldPwd, DOCTOR_PWD);
		type(pwd, R.id.mEtNewPwd, newPwd);
		type(pwd, R.id.mEtNewPwdAgain, newPwd);
		clickText(pwd, "确认修改");
		waitToast("密码修改成功");
		// A successful change sends the user on to LoginNextActivity. Logging in again with the
		// new password proves the server stored it.
		next(pwd, LoginNextActivity.class);
		assertEquals(newPwd, me.getString("password"));
		login(me.getString("mobile"), newPwd);

		set = open(SetActivity.class);
		click(set, R.id.mTvQuiet);
		next(set, LoginActivity.class);
		assertTrue(set.isFinishing());
		// Logging out clears the saved password. This is why the fresh login screen below must not
		// move on by itself.
		assertEquals("", LoginHelper.getInstance(set).getLastLoginPwd());
		LoginActivity start = open(LoginActivity.class);
		// About one second of idling, 50 × 20 ms, during which the login screen must start no
		// other activity.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			assertNull(shadowOf(start).getNextStartedActivity());
		}
	}

	@Test
	public void myLicenceShowsItsStateAndAPickedPhotoIsUploaded() throws Exception {
		JSONObject me = freshDoctor();
		MyZjActivity zj = next(personal(me), MyZjActivity.class, R.id.mCustomView8);
		// freshDoctor empties license and checked, so the screen starts as 未认证 with the wait icon
		// hidden.
		waitFor(() -> text(zj, R.id.mTvTitle).equals("未认证"));
		assertEquals(View.GONE, zj.findViewById(R.id.mIvWait).getVisibility());
		click(zj, R.id.mIvAddZj);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File picked = photo();
		assertEquals(Intent.ACTION_PICK, answer(zj, new Intent().setData(Uri.fromFile(picked))).getAction());
		assertEquals(Uri.fromFile(picked), answer(zj, cropped()).getData());
		// The title switches to 审核中 at once after the crop, before the server record shows the
		// upload.
		assertEquals("审核中...", text(zj, R.id.mTvTitle));
		assertEquals(View.VISIBLE, zj.findViewById(R.id.mIvWait).getVisibility());
		waitFor(() -> me.getString("license").contains("/upload/") && "0".equals(me.getString("checked")));

		// Each state is written straight into the server record, and then a new screen is opened
		// to read it. The wait icon is visible only for "0".
		String[][] states = {{"0", "审核中..."}, {"1", "审核通过"}, {"2", "审核未通过"}};
		for (String[] s : states) {
			me.put("checked", s[0]);
			MyZjActivity shown = open(MyZjActivity.class);
			waitFor(() -> text(shown, R.id.mTvTitle).equals(s[1]));
			assertEquals(s[0].equals("0"), shown.findViewById(R.id.mIvWait).getVisibility() == View.VISIBLE);
		}
		MyZjActivity refused = open(MyZjActivity.class);
		waitFor(() -> text(refused, R.id.mTvTitle).equals("审核未通过"));
		click(refused, R.id.mIvAddZj);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File empty = photo();
		// Truncating the picked file to zero bytes makes the upload fail with 没有收到文件, even though
		// the crop reply still carries a bitmap. The refused status stays.
		new FileOutputStream(empty).close();
		answer(refused, new Intent().setData(Uri.fromFile(empty)));
		answer(refused, cropped());
		waitToast("没有收到文件");
		waitFor(() -> text(refused, R.id.mTvTitle).equals("审核未通过"));
	}

	@Test
	public void formsShowTheirMessagesForMissingOrUnequalInput() throws Exception {
		login();
		MyServiceActivity service = open(MyServiceActivity.class);
		waitFor(() -> !text(service, R.id.mEtDetail).isEmpty());
		type(service, R.id.mEtOneMonthFee, "");
		// Clearing the one-month fee resets the derived twelve-month fee to "0".
		assertEquals("0", text(service, R.id.mEt12MonthFee));
		click(service, R.id.mIvActionBarRight);
		waitToast("服务费不能为空!");
		type(service, R.id.mEtOneMonthFee, "100");
		// A single space counts as an empty detail.
		type(service, R.id.mEtDetail, " ");
		click(service, R.id.mIvActionBarRight);
		waitToast("服务详情不能为空!");
		assertFalse(service.isFinishing());

		UpdatePwdActivity pwd = open(UpdatePwdActivity.class);
		type(pwd, R.id.mEtOldPwd, DOCTOR_PWD);
		type(pwd, R.id.mEtNewPwd, "abc123");
		type(pwd, R.id.mEtNewPwdAgain, "abc124");
		clickText(pwd, "确认修改");
		waitToast("两次密码不一致");
		// Mismatched new passwords leave the stored password unchanged.
		assertEquals(DOCTOR_PWD, user("1001").getString("password"));
	}

	/**
	 * Clones doctor 1004 and gives the clone a new identity from an eight-digit nanoTime suffix.
	 * For example, nanoTime 123456789012 gives 56789012, user_id "756789012" and mobile
	 * "13756789012". Avatar, license and checked are emptied, and u itself is added to "users".
	 * Later reads of the returned object therefore see whatever is written into that record. The
	 * lock is held while the record is added.
	 */
	private JSONObject freshDoctor() {
		synchronized (mServer) {
			JSONObject u = (JSONObject) user("1004").clone();
			String n = String.format("%08d", System.nanoTime() % 100000000);
			u.putAll(new JSONObject().fluentPut("user_id", "7" + n).fluentPut("mobile", "137" + n).fluentPut("userName", "u" + n).fluentPut("trueName", "新医生").fluentPut("password", DOCTOR_PWD)
					.fluentPut("avatar", "").fluentPut("license", "").fluentPut("checked", ""));
			mServer.records("users").add(u);
			return u;
		}
	}

	/**
	 * Logs in as the given doctor and opens the personal menu that every tile test starts from.
	 */
	private static PersonalListChooseActivity personal(JSONObject me) throws Exception {
		login(me.getString("mobile"), DOCTOR_PWD);
		return open(PersonalListChooseActivity.class);
	}

	private JSONObject user(String id) {
		return record("users", "user_id", id);
	}

	/**
	 * Returns the first record in the collection whose key equals value, or null if none does. A
	 * record without the key never matches, because value.equals(null) is false.
	 */
	private JSONObject record(String collection, String key, String value) {
		for (Object o : mServer.records(collection)) {
			if (value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * Counts the matching records with the same rule as record(). value must not be null.
	 */
	private int count(String collection, String key, String value) {
		int n = 0;
		for (Object o : mServer.records(collection)) {
			n += value.equals(((JSONObject) o).getString(key)) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Finds the team link between 1001 and id in either direction. && binds tighter than ||, so
	 * the two directions are separate alternatives.
	 */
	private Object friend(String id) {
		for (Object o : mServer.records("friends")) {
			JSONObject f = (JSONObject) o;
			if (f.getString("userid").equals("1001") && f.getString("friendid").equals(id) || f.getString("userid").equals(id) && f.getString("friendid").equals("1001")) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Takes the next started intent off the activity's queue and asserts its target class. A
	 * NullPointerException here means nothing was started.
	 */
	private static Intent started(Activity from, Class<?> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Tabs and radio buttons are switched by clicking them, just as a user would.
	 */
	private static void check(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void clickText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the given string. If no view has that text,
		// get(0) throws.
		assertTrue(found.get(0).performClick());
	}

	/**
	 * The pull-to-refresh screens wrap their ListView, so its inner view is returned. The
	 * doctor-article screen has a plain mlvDoctorArticls list instead.
	 */
	private static ListView list(Activity a) {
		View v = a.findViewById(R.id.pull_refresh_list);
		return v != null ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) a.findViewById(R.id.mlvDoctorArticls);
	}

	/**
	 * Builds each data row afresh with a null convertView and flattens it to text. Header and
	 * footer views are skipped, and a missing adapter gives an empty list.
	 */
	private static List<String> rows(Activity a) {
		ListView list = list(a);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	/**
	 * Lists the team adapter's doctors by true name, except 1004, which is listed by its id.
	 * Callers can then find a row's index from either key.
	 */
	private static List<String> doctors(MyTeamActivity a) {
		List<String> out = new ArrayList<String>();
		for (DoctorLists d : ((MyTeamAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter()).getmDoctorLists()) {
			out.add(d.getDoctor_id().equals("1004") ? "1004" : d.getTrueName());
		}
		return out;
	}

	/**
	 * Clicks the row at position, takes the WebView that the article screen sets as its content's
	 * first child, and reads its last loaded URL. It then presses back and returns the URL from
	 * "/article/" onward, with the host dropped.
	 */
	private static String articleOpened(Activity a, int position) throws Exception {
		ListView list = list(a);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		DoctorArticlActivity page = next(a, DoctorArticlActivity.class);
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		pressBack(page);
		assertTrue(page.isFinishing());
		return url.substring(url.indexOf("/article/"));
	}

	/**
	 * Stands for a crop result: a 60×60 red bitmap under the "data" extra.
	 */
	private static Intent cropped() {
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return new Intent().putExtra("data", b);
	}
}
