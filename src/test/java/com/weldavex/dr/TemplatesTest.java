/*
 * Drives the doctor app's screens through Robolectric against StubServer. Each test logs in, opens
 * a main-menu tile and usually picks a member and a project tile. It then works the template lists
 * (sports, food, meridian points, health words), the member lists or the score screen, and checks
 * the toasts and the records the server stored in mServer's collections. The private helpers near
 * the end find list rows by their text in the adapter wrapped inside each screen's
 * PullToRefreshListView, and click or long-press them there. Tests that seed extra records into a
 * collection remove them in finally, so later tests start from the same data.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.ConfigManager;
import com.weldavex.dr.ui.VideoActivity;
import com.weldavex.dr.ui.VideoListActivity2;
import com.weldavex.dr.ui.fast_recipe.BaseRecipeList;
import com.weldavex.dr.ui.fast_recipe.ChineseMedicineChannelActivity;
import com.weldavex.dr.ui.fast_recipe.ChineseMerdianDetailActivity;
import com.weldavex.dr.ui.fast_recipe.DoctorWordDetailActivity;
import com.weldavex.dr.ui.fast_recipe.EditChineseMedicineActivity;
import com.weldavex.dr.ui.fast_recipe.EditFoodManagerActivity;
import com.weldavex.dr.ui.fast_recipe.EditSportsRecipeActivity;
import com.weldavex.dr.ui.fast_recipe.FoodManagerActivity;
import com.weldavex.dr.ui.fast_recipe.HealthFoodDetailActivity;
import com.weldavex.dr.ui.fast_recipe.HealthWordActivity;
import com.weldavex.dr.ui.fast_recipe.SportsRecipeActivity;
import com.weldavex.dr.ui.fast_recipe.SportsRecipeInfoActivity;
import com.weldavex.dr.ui.fast_recipe.TelphoneInputActivity;
import com.weldavex.dr.ui.health_check.HealthCheckListActivity;
import com.weldavex.dr.ui.health_prescription.HealthPrescriptionActivity;
import com.weldavex.dr.ui.healthdocument.HealthDocumentActivity;
import com.weldavex.dr.ui.healthdocument.MyDiaryListActivity;
import com.weldavex.dr.ui.healthsurvey.HealthSurveyActivity;
import com.weldavex.dr.ui.manager_member.ChooseMemberActivity;
import com.weldavex.dr.ui.manager_member.ChooseProjectActivity;
import com.weldavex.dr.ui.manager_member.HealthMarkActivity;
import com.weldavex.dr.ui.manager_member.MemberInfoListActivity;
import com.weldavex.dr.ui.manager_member.PatientInfoActivity;
import com.weldavex.dr.ui.message.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;


public class TemplatesTest extends JobSupport {

	@Test
	public void quickPrescriptionMakesTheMemberCurrentAndChainsTheFourLists() throws Exception {
		// Tile 1 of the main menu opens the lookup of a member by phone number.
		TelphoneInputActivity tel = next(tile(login(), 1), TelphoneInputActivity.class);
		// This eleven-digit number is refused with a toast, so the screen checks more than the
		// length.
		type(tel, R.id.mEtNumber, "12345678901");
		click(tel, R.id.mTvNext);
		waitToast("请输入正确的手机号");
		// Gives 137 followed by eight clock digits; for example, millis ending in 12345678 gives
		// 13712345678. The remainder is always below 100000000, so the number keeps 11 digits, and
		// it changes between runs, so the member found in users below is a new one.
		String mobile = String.valueOf(13700000000L + System.currentTimeMillis() % 100000000);
		type(tel, R.id.mEtNumber, mobile);
		click(tel, R.id.mTvNext);
		SportsRecipeActivity sports = next(tel, SportsRecipeActivity.class);
		waitRow(sports, "快走训练");
		JSONObject member = find("users", "mobile", mobile);
		// The new member's user_id must now be ConfigManager's current patient, which the send
		// further down relies on.
		assertEquals(member.getString("user_id"), ConfigManager.getPatientId(RuntimeEnvironment.getApplication()));
		sendOf(sports, "快走训练");
		EditSportsRecipeActivity edit = next(sports, EditSportsRecipeActivity.class);
		waitText(edit, "快走训练");
		// Counted before sending, so the assert after the toast proves that exactly one sportRx
		// record was added.
		int before = mServer.records("sportRx").size();
		click(edit, R.id.mIvActionBarRight);
		waitToast("发送成功");
		assertEquals(member.getString("user_id"), last("sportRx").getString("patientid"));
		assertEquals(before + 1, mServer.records("sportRx").size());
		// 1001 is the same doctor id that other tests find on scores and favourites.
		assertEquals("1001", member.getString("doctor"));
		// The right action-bar button on each list opens the next one: sports, then food, then
		// meridian points, then health words.
		click(sports, R.id.mIvActionBarRight);
		FoodManagerActivity food = next(sports, FoodManagerActivity.class);
		click(food, R.id.mIvActionBarRight);
		ChineseMedicineChannelActivity meridian = next(food, ChineseMedicineChannelActivity.class);
		click(meridian, R.id.mIvActionBarRight);
		HealthWordActivity words = next(meridian, HealthWordActivity.class);
		waitRow(words, "坚持每天量血压");
	}

	@Test
	public void sportsTemplatesBrowseOpenVideosAndSend() throws Exception {
		// project(tile) logs in, picks 孙丽 and clicks that tile; 孙丽's id, 2003, is the patientid
		// asserted in the records below.
		SportsRecipeActivity sports = next(project(R.id.mCustomView1), SportsRecipeActivity.class);
		waitRow(sports, "八段锦");
		// mTvAll switches to the full template list, which adds 颈椎保健操 to the rows first shown.
		click(sports, R.id.mTvAll);
		waitRow(sports, "颈椎保健操");
		assertEquals(5, adapter(sports).getCount());
		type(sports, R.id.mEtSearch, "太极");
		// waitFor polls, because the filtered rows may arrive after the typing returns.
		waitFor(() -> adapter(sports).getCount() == 1);
		performClick(sports, "太极拳入门");
		SportsRecipeInfoActivity info = next(sports, SportsRecipeInfoActivity.class);
		waitText(info, "处方频率：每周4天，每天1次，每次1组");
		click(info, R.id.mBtLookVideos);
		VideoListActivity2 videos = next(info, VideoListActivity2.class);
		assertTrue(texts(videos.findViewById(R.id.mLvViewList)), texts(videos.findViewById(R.id.mLvViewList)).contains("收势"));
		ListView lv = (ListView) videos.findViewById(R.id.mLvViewList);
		// Position 1 opens the second video row; this list is read through its own adapter, not
		// through the header-unwrapping helpers.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		VideoActivity video = next(videos, VideoActivity.class);
		assertTrue(texts(video.getWindow().getDecorView()).contains("收势"));

		sendOf(sports, "太极拳入门");
		EditSportsRecipeActivity edit = next(sports, EditSportsRecipeActivity.class);
		waitText(edit, "太极拳入门");
		// The template starts at 4 days a week, once a day and 1 group, as the info screen showed.
		// So +1, +1 and -1 give the 5/2/0 asserted below.
		click(edit, R.id.mBtnWeekAdd);
		click(edit, R.id.mBtnDayAdd);
		click(edit, R.id.mBtnTimeReduce);
		type(edit, R.id.mEtMemo, "每天傍晚练习");
		type(edit, R.id.mEtWarning, "量力而行");
		// Months are zero-based as in DatePicker: 0 is January and 1 is February, so these pick
		// 2030-01-05 and 2030-02-05.
		pickDate(edit, R.id.mLlStartTime, 2030, 0, 5);
		pickDate(edit, R.id.mLlEndTime, 2030, 1, 5);
		click(edit, R.id.mIvActionBarRight);
		waitToast("发送成功");
		JSONObject rx = last("sportRx");
		assertEquals("2003", rx.getString("patientid"));
		assertEquals("12", rx.getString("recipeid"));
		assertEquals("5/2/0", rx.getString("perWeekDays") + "/" + rx.getString("perDayFrequens") + "/" + rx.getString("perFrequenGroups"));
		assertEquals("每天傍晚练习|量力而行", rx.getString("memo") + "|" + rx.getString("warning"));
		// Only the start date is checked, while the end time must be stored as the last second of
		// its day.
		assertTrue(rx.getString("startTime"), rx.getString("startTime").startsWith("2030-01-05"));
		assertEquals("2030-02-05 23:59:59", rx.getString("endTime"));
	}

	@Test
	public void eachListPagesUpThenSearchesAndStartsFromTheFirstPageWhenOpenedAgain() throws Exception {
		// project(0) stops on the project screen, so each pass below can click another tile there.
		ChooseProjectActivity project = project(0);
		int[] tiles = {R.id.mCustomView1, R.id.mCustomView2, R.id.mCustomView3, R.id.mCustomView4};
		Class<?>[] lists = {SportsRecipeActivity.class, FoodManagerActivity.class, ChineseMedicineChannelActivity.class, HealthWordActivity.class};
		String[] rows = {"颈椎保健操", "燕麦南瓜粥", "三阴交", "运动贵在坚持"};
		String[] keywords = {"颈椎", "南瓜", "三阴", "循序"};
		// For each list: open the full tab, then pull up, which must add nothing because every
		// seed row fits on the first page. Then search down to one row, close the list, and reopen
		// it from the same tile, waiting for rows again.
		for (int i = 0; i < 4; i++) {
			Activity list = next(tileClick(project, tiles[i]), lists[i].asSubclass(Activity.class));
			waitFor(() -> adapter(list).getCount() > 0);
			click(list, R.id.mTvAll);
			waitRow(list, rows[i]);
			int shown = adapter(list).getCount();
			pullUp(list);
			assertEquals(shown, adapter(list).getCount());
			type(list, R.id.mEtSearch, keywords[i]);
			waitFor(() -> adapter(list).getCount() == 1);
			assertTrue(rowTexts(list).contains(rows[i]));
			list.finish();
			Activity again = next(tileClick(project, tiles[i]), lists[i].asSubclass(Activity.class));
			waitFor(() -> adapter(again).getCount() > 0);
		}
	}

	@Test
	public void foodTemplatesBrowseAndSend() throws Exception {
		FoodManagerActivity food = next(project(R.id.mCustomView2), FoodManagerActivity.class);
		waitRow(food, "山药薏米粥");
		click(food, R.id.mTvAll);
		waitRow(food, "燕麦南瓜粥");
		type(food, R.id.mEtSearch, "鲈鱼");
		waitFor(() -> adapter(food).getCount() == 1);
		performClick(food, "清蒸鲈鱼");
		HealthFoodDetailActivity detail = next(food, HealthFoodDetailActivity.class);
		waitText(detail, "清蒸鲈鱼的做法：");
		waitText(detail, "鲈鱼处理干净，铺姜丝大火蒸8分钟，淋少许蒸鱼豉油。");
		sendOf(food, "清蒸鲈鱼");
		EditFoodManagerActivity edit = next(food, EditFoodManagerActivity.class);
		type(edit, R.id.mEtFoodDetail, "每周两次，少盐");
		click(edit, R.id.mIvActionBarRight);
		waitToast("发送成功");
		JSONObject rx = last("foodRx");
		// Joined into one string, so a single assert checks food id 43, member 2003 and the typed
		// text together.
		assertEquals("43|2003|每周两次，少盐", rx.getString("foodId") + "|" + rx.getString("patientId") + "|" + rx.getString("content"));
	}

	@Test
	public void meridianTemplatesBrowseAndSend() throws Exception {
		ChineseMedicineChannelActivity meridian = next(project(R.id.mCustomView3), ChineseMedicineChannelActivity.class);
		waitRow(meridian, "足三里");
		click(meridian, R.id.mTvAll);
		waitRow(meridian, "三阴交");
		type(meridian, R.id.mEtSearch, "合谷");
		waitFor(() -> adapter(meridian).getCount() == 1);
		performClick(meridian, "合谷");
		ChineseMerdianDetailActivity detail = next(meridian, ChineseMerdianDetailActivity.class);
		waitText(detail, "第一、二掌骨间，第二掌骨桡侧中点");
		sendOf(meridian, "合谷");
		EditChineseMedicineActivity edit = next(meridian, EditChineseMedicineActivity.class);
		// The edit screen opens already filled with the template's text, which contains 孕妇慎用.
		assertTrue(texts(edit.findViewById(R.id.mEtFoodDetail)).contains("孕妇慎用"));
		click(edit, R.id.mIvActionBarRight);
		waitToast("发送成功");
		JSONObject rx = last("meridianRx");
		assertEquals("23|2003|合谷", rx.getString("doctorMeridianId") + "|" + rx.getString("patientId") + "|" + rx.getString("name"));
		// startsWith, because the stored text goes on past this opening.
		assertTrue(rx.getString("text").startsWith("拇指按揉，每次2分钟"));
	}

	@Test
	public void healthWordsReadAndSend() throws Exception {
		HealthWordActivity words = next(project(R.id.mCustomView4), HealthWordActivity.class);
		waitRow(words, "坚持每天量血压");
		click(words, R.id.mTvAll);
		waitRow(words, "早睡早起");
		type(words, R.id.mEtSearch, "食盐");
		waitFor(() -> adapter(words).getCount() == 1);
		performClick(words, "饮食清淡少盐");
		DoctorWordDetailActivity read = next(words, DoctorWordDetailActivity.class);
		// Opened from the row, the detail screen is read-only, with the text disabled and no send
		// button; the same activity opened from the row's send button is editable.
		assertFalse(read.findViewById(R.id.mTvDetail).isEnabled());
		assertEquals(View.GONE, read.findViewById(R.id.mIvActionBarRight).getVisibility());
		sendOf(words, "饮食清淡少盐");
		DoctorWordDetailActivity edit = next(words, DoctorWordDetailActivity.class);
		assertTrue(edit.findViewById(R.id.mTvDetail).isEnabled());
		type(edit, R.id.mTvDetail, "饮食清淡少盐，多吃蔬菜。");
		click(edit, R.id.mIvActionBarRight);
		waitToast("发送成功");
		JSONObject rx = last("notices");
		assertEquals("2003|饮食清淡少盐，多吃蔬菜。", rx.getString("patientId") + "|" + rx.getString("text"));
	}

	@Test
	public void favouritesAddAndRemoveOnAllFourListsAfterASearch() throws Exception {
		ChooseProjectActivity project = project(0);
		// Each call passes the favourite type the server stores, a search keyword, the row name
		// and the objectId expected in favorites.
		favourite(next(tileClick(project, R.id.mCustomView1), SportsRecipeActivity.class), "recipe", "慢跑", "慢跑计划", "14");
		favourite(next(tileClick(project, R.id.mCustomView2), FoodManagerActivity.class), "food", "南瓜", "燕麦南瓜粥", "44");
		favourite(next(tileClick(project, R.id.mCustomView3), ChineseMedicineChannelActivity.class), "meridian", "三阴", "三阴交", "24");
		favourite(next(tileClick(project, R.id.mCustomView4), HealthWordActivity.class), "motto", "循序渐进", "运动贵在坚持", "34");
	}

	@Test
	public void catalogueOpensTheFourListsWithoutSendButtons() throws Exception {
		// Tile 4 opens the catalogue without picking a member, so the lists hide the send button,
		// and the right button shows a login toast instead of opening the next list.
		BaseRecipeList catalogue = next(tile(login(), 4), BaseRecipeList.class);
		int[] ids = {R.id.mCustomView1, R.id.mCustomViewFood, R.id.mCustomViewChinesM, R.id.mCustomView4};
		Class<?>[] lists = {SportsRecipeActivity.class, FoodManagerActivity.class, ChineseMedicineChannelActivity.class, HealthWordActivity.class};
		String[] rows = {"八段锦", "山药薏米粥", "足三里", "坚持每天量血压"};
		for (int i = 0; i < 4; i++) {
			click(catalogue, ids[i]);
			Activity list = next(catalogue, lists[i].asSubclass(Activity.class));
			waitRow(list, rows[i]);
			assertEquals(View.GONE, row(list, rows[i]).findViewById(R.id.mTvSend).getVisibility());
			click(list, R.id.mIvActionBarRight);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请登录www."));
		}
	}

	@Test
	public void membersListSearchAndPickLeadOn() throws Exception {
		MainActivity main = login();
		ChooseMemberActivity choose = next(tile(main, 2), ChooseMemberActivity.class);
		waitRow(choose, "李华");
		String all = rowTexts(choose);
		// A row reads as name, sex and mobile on separate lines; 周平 must not appear in this list
		// at all.
		assertTrue(all, all.contains("赵强\n男\n13900000002") && all.contains("孙丽") && !all.contains("周平"));
		ImageView avatar = (ImageView) row(choose, "李华").findViewById(R.id.mIvHead);
		// The avatar arrives later, so this waits until the image view holds a RoundedDrawable.
		waitFor(() -> avatar.getDrawable().getClass().getSimpleName().equals("RoundedDrawable"));
		// A phone-number search puts 孙丽 first, and a name search keeps only 赵强.
		type(choose, R.id.mEtSearch, "13900000003");
		assertEquals("孙丽", rowTexts(choose).split("\n")[0]);
		type(choose, R.id.mEtSearch, "赵");
		assertEquals(1, adapter(choose).getCount());
		performClick(choose, "赵强");
		MemberInfoListActivity info = next(choose, MemberInfoListActivity.class);
		// Picking a member stores its id and name in ConfigManager.
		assertEquals("2002", ConfigManager.getPatientId(choose));
		assertEquals("赵强", ConfigManager.getPatientName(choose));
		int[] infoTiles = {R.id.mCustomView2, R.id.mCustomView3, R.id.mCustomView4, R.id.mCustomView5};
		Class<?>[] infoScreens = {HealthPrescriptionActivity.class, HealthDocumentActivity.class, MyDiaryListActivity.class, HealthSurveyActivity.class};
		for (int i = 0; i < infoTiles.length; i++) {
			assertStarts(info, infoTiles[i], infoScreens[i]);
		}

		// The main screen's member link opens the same member list, but here a pick leads to the
		// eight-tile project screen rather than the member's info tiles.
		main.findViewById(R.id.mLlMyMember).performClick();
		ChooseMemberActivity manage = next(main, ChooseMemberActivity.class);
		waitRow(manage, "李华");
		performClick(manage, "李华");
		ChooseProjectActivity project = next(manage, ChooseProjectActivity.class);
		int[] tiles = {R.id.mCustomView1, R.id.mCustomView2, R.id.mCustomView3, R.id.mCustomView4, R.id.mCustomView5, R.id.mCustomView6, R.id.mCustomView7, R.id.mCustomView8};
		Class<?>[] screens = {SportsRecipeActivity.class, FoodManagerActivity.class, ChineseMedicineChannelActivity.class, HealthWordActivity.class, HealthMarkActivity.class,
				HealthCheckListActivity.class, HealthSurveyActivity.class, MessageDetailActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			// assertStarts consumes one started intent per call, so the screens are matched in
			// tile order.
			assertStarts(project, tiles[i], screens[i]);
		}
	}

	@Test
	public void healthScoreIsStoredAndAnEmptyScoreIsRefused() throws Exception {
		HealthMarkActivity mark = next(project(R.id.mCustomView5), HealthMarkActivity.class);
		// The prompt names the member that project() picked.
		assertTrue(texts(mark.getWindow().getDecorView()).contains("请给会员孙丽打分"));
		click(mark, R.id.mTvAddScore);
		waitToast("分数不能为空");
		// Counted after the empty-score refusal, so the +1 below covers only the valid score.
		int before = mServer.records("scores").size();
		type(mark, R.id.mEtScore, "86");
		click(mark, R.id.mTvAddScore);
		waitToast("打分成功");
		assertEquals(before + 1, mServer.records("scores").size());
		assertEquals("2003|1001|86", last("scores").getString("patientId") + "|" + last("scores").getString("doctorId") + "|" + last("scores").getString("score"));
		// A stored score also closes the screen.
		assertTrue(mark.isFinishing());
	}

	@Test
	public void memberProfileShowsTheMembersData() throws Exception {
		ChooseMemberActivity choose = next(tile(login(), 2), ChooseMemberActivity.class);
		waitRow(choose, "李华");
		performClick(choose, "李华");
		MemberInfoListActivity info = next(choose, MemberInfoListActivity.class);
		click(info, R.id.mCustomView1);
		PatientInfoActivity profile = next(info, PatientInfoActivity.class);
		JSONObject u = find("users", "user_id", "2001");
		// Waiting for the birth date shows the profile has loaded. After that, every other listed
		// field of user 2001 must appear somewhere in the screen's texts.
		waitText(profile, u.getString("birth"));
		String shown = texts(profile.getWindow().getDecorView());
		for (String k : new String[] {"userName", "trueName", "sex", "weight", "height", "stepLength", "stepGoal", "healthGoal", "remarks"}) {
			assertTrue(k + ":" + shown, shown.contains(u.getString(k)));
		}
	}

	/**
	 * Marks one row as a favourite from a search result, then removes it again from the favourites
	 * tab, checking the favorites collection after each step.
	 */
	private void favourite(Activity list, String type, String keyword, String name, String id) throws Exception {
		waitFor(() -> adapter(list).getCount() > 0);
		click(list, R.id.mTvAll);
		waitRow(list, name);
		type(list, R.id.mEtSearch, keyword);
		waitFor(() -> adapter(list).getCount() == 1);
		// The long-press opens a dialog, and the test confirms it with the dialog's negative
		// button.
		longPress(list, name);
		assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("设置为“常用”"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitToast("已设置为常用");
		assertNotNull(favouriteOf(type, id));
		// Clearing the search must bring back more than one row before the favourites tab is
		// opened.
		type(list, R.id.mEtSearch, "");
		waitFor(() -> adapter(list).getCount() > 1);
		click(list, R.id.mTvCommonUse);
		waitRow(list, name);
		longPress(list, name);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitToast("已从常用中删除");
		assertNull(favouriteOf(type, id));
		// Finishes once the row has left the favourites tab while other rows remain listed.
		waitFor(() -> index(list, name) < 0 && adapter(list).getCount() > 0);
	}

	/**
	 * Matches doctor 1001's favourite by type and objectId, and returns null when there is none,
	 * which the removal assert relies on.
	 */
	private JSONObject favouriteOf(String type, String id) {
		for (Object o : mServer.records("favorites")) {
			JSONObject f = (JSONObject) o;
			if (f.getString("userid").equals("1001") && f.getString("type").equals(type) && f.getString("objectId").equals(id)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Logs in, opens main-menu tile 3 and picks 孙丽. It then clicks tileId unless it is 0; resource
	 * ids are never 0, so 0 means stay on the project screen.
	 */
	private ChooseProjectActivity project(int tileId) throws Exception {
		ChooseMemberActivity choose = next(tile(login(), 3), ChooseMemberActivity.class);
		waitRow(choose, "孙丽");
		performClick(choose, "孙丽");
		ChooseProjectActivity project = next(choose, ChooseProjectActivity.class);
		if (tileId != 0) {
			click(project, tileId);
		}
		return project;
	}

	@Test
	public void foodPagingFollowsTheSearchAndTabsAndHealthWordsGoBackOrHome() throws Exception {
		JSONArray foods = mServer.records("foods");
		List<Object> added = new ArrayList<Object>();
		// Thirty copies of the first food, with ids 8000 to 8029 and names 杂粮饭0 to 杂粮饭29, push the
		// food list past one page, and cloning keeps the rest of a real record.
		for (int i = 0; i < 30; i++) {
			JSONObject f = foods.getJSONObject(0).clone();
			f.put("id", String.valueOf(8000 + i));
			f.put("name", "杂粮饭" + i);
			added.add(f);
		}
		foods.addAll(added);
		// The copies are removed in finally, so the shared foods collection is left as it was
		// found.
		try {
			ChooseProjectActivity project = project(0);
			FoodManagerActivity food = next(tileClick(project, R.id.mCustomView2), FoodManagerActivity.class);
			PullToRefreshListView ptr = (PullToRefreshListView) food.findViewById(R.id.pull_refresh_list);
			waitFor(() -> adapter(food).getCount() > 0);
			pullUp(food);
			click(food, R.id.mTvAll);
			// With the extra foods, the full tab shows only the first 20 rows and keeps
			// pull-from-end on for the next page.
			waitFor(() -> adapter(food).getCount() == 20);
			assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, ptr.getMode());
			type(food, R.id.mEtSearch, "杂粮");
			// Counts 杂粮饭 in the row texts. split with limit -1 keeps a trailing empty piece, so a
			// text ending in a match still counts; x杂粮饭y杂粮饭 gives 3 pieces and thus 2 matches. The
			// first page must hold 20 of the 30 matches.
			waitFor(() -> rowTexts(food).split("杂粮饭", -1).length - 1 == 20);
			// The second page brings the other 10, and a further pull-up adds nothing.
			pullUp(food);
			assertEquals(30, adapter(food).getCount());
			assertEquals(30, rowTexts(food).split("杂粮饭", -1).length - 1);
			pullUp(food);
			assertEquals(30, adapter(food).getCount());
			// Clearing the search must return to the first 20 rows with pull-up enabled again.
			type(food, R.id.mEtSearch, "");
			waitFor(() -> adapter(food).getCount() == 20);
			assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, ptr.getMode());

			HealthWordActivity words = next(tileClick(project, R.id.mCustomView4), HealthWordActivity.class);
			// Opened from the project screen, the back button only finishes the list. Opened in
			// the chain from a meridian list, the same button starts MainActivity.
			click(words, R.id.mIvActionBarLeft);
			assertTrue(words.isFinishing());
			assertNull(shadowOf(words).getNextStartedActivity());
			HealthWordActivity chained = next(open(ChineseMedicineChannelActivity.class), HealthWordActivity.class, R.id.mIvActionBarRight);
			click(chained, R.id.mIvActionBarLeft);
			assertEquals(MainActivity.class.getName(), shadowOf(chained).getNextStartedActivity().getComponent().getClassName());
		} finally {
			foods.removeAll(added);
		}
	}

	@Test
	public void eachListReloadsFromTheFirstPageAfterADeleteAndKeepsItsPagesAfterAFailedPullUpOrFastTyping() throws Exception {
		// Each kind keeps its row name in a different field: recipeName for recipes, content for
		// mottos, and name for the others.
		String[] kinds = {"recipes", "foods", "meridians", "mottos"}, types = {"recipe", "food", "meridian", "motto"}, names = {"recipeName", "name", "name", "content"};
		JSONArray favourites = mServer.records("favorites");
		List<Object> added = new ArrayList<Object>(), addedFavourites = new ArrayList<Object>();
		// Adds 30 copies per kind, named 翻页项0 to 翻页项29 with ids 8000 to 8029, and a favourite of
		// doctor 1001 for each, so every list spans more than one page.
		for (int k = 0; k < 4; k++) {
			for (int i = 0; i < 30; i++) {
				JSONObject t = mServer.records(kinds[k]).getJSONObject(0).clone();
				t.put("id", String.valueOf(8000 + i));
				t.put(names[k], "翻页项" + i);
				added.add(t);
				addedFavourites.add(new JSONObject().fluentPut("userid", "1001").fluentPut("type", types[k]).fluentPut("objectId", t.getString("id")));
			}
			// subList takes this kind's 30 copies out of added.
			mServer.records(kinds[k]).addAll(added.subList(30 * k, 30 * k + 30));
		}
		favourites.addAll(addedFavourites);
		try {
			ChooseProjectActivity project = project(0);
			int[] tiles = {R.id.mCustomView1, R.id.mCustomView2, R.id.mCustomView3, R.id.mCustomView4};
			Class<?>[] lists = {SportsRecipeActivity.class, FoodManagerActivity.class, ChineseMedicineChannelActivity.class, HealthWordActivity.class};
			for (int k = 0; k < 4; k++) {
				Activity list = next(tileClick(project, tiles[k]), lists[k].asSubclass(Activity.class));
				PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
				// The list first shows 20 rows, and two pull-ups load the rest, so common is its
				// full length.
				waitFor(() -> adapter(list).getCount() == 20);
				pullUp(list);
				pullUp(list);
				int common = adapter(list).getCount();
				// Removing 翻页项0 must reload the list from its first page: 20 rows, without the
				// removed one, and pull-up still on.
				longPress(list, "翻页项0");
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				drainReplies();
				assertEquals(-1, index(list, "翻页项0"));
				assertEquals(20, adapter(list).getCount());
				assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, ptr.getMode());

				// A pull-up that fails offline must stop refreshing without advancing the page, so
				// a single pull-up afterwards reaches common - 1 rows.
				pullUpOffline(ptr);
				assertFalse(ptr.isRefreshing());
				pullUp(list);
				assertEquals(common - 1, adapter(list).getCount());

				// Typing twice before the replies drain means only the last search may fill the
				// list. 翻页项1 matches 翻页项1 and 翻页项10 to 翻页项19, which is 11 rows.
				type(list, R.id.mEtSearch, "翻页项");
				type(list, R.id.mEtSearch, "翻页项1");
				drainReplies();
				assertEquals(11, adapter(list).getCount());
				// With the wider search back, a failed pull-up followed by one good pull-up must
				// reach 29 rows: the 30 copies minus the removed 翻页项0.
				type(list, R.id.mEtSearch, "翻页项");
				drainReplies();
				pullUpOffline(ptr);
				assertFalse(ptr.isRefreshing());
				pullUp(list);
				assertEquals(29, adapter(list).getCount());
			}
		} finally {
			// Every kind's collection and the favourites drop the seeded objects again, even when
			// an assert fails.
			for (String kind : kinds) {
				mServer.records(kind).removeAll(added);
			}
			favourites.removeAll(addedFavourites);
		}
	}

	/** Pulls the list up while the server cannot be reached, and lets the failure arrive. */
	private void pullUpOffline(PullToRefreshListView ptr) throws Exception {
		dropNetwork();
		try {
			ptr.setRefreshing(false);
			startPullUp(ptr);
			drainReplies();
		} finally {
			// Restarted in finally, so later steps can reach the server even if the pull-up
			// throws.
			StubServer.start();
		}
	}

	/**
	 * Returns the same activity, so a tile click and next(...) fit in one expression.
	 */
	private static Activity tileClick(Activity a, int id) {
		click(a, id);
		return a;
	}

	private static void assertStarts(Activity a, int id, Class<?> screen) throws Exception {
		click(a, id);
		// The one-element array lets the lambda keep the intent it found. Robolectric's
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// start.
		final Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), i[0].getComponent().getClassName());
	}

	private static MainActivity tile(MainActivity main, int pos) {
		GridView grid = (GridView) main.findViewById(R.id.mGvMainMenu);
		// The grid has no header, so pos serves as both position and id.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		return main;
	}

	private static AbsListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * The ListView's adapter is a HeaderViewListAdapter around the screen's own adapter;
	 * unwrapping it makes counts cover data rows only.
	 */
	private static Adapter adapter(Activity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	private static String rowTexts(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter(a).getCount(); i++) {
			// Each row is built fresh with getView(i, null, ...), so rows that are off screen are
			// read too.
			sb.append(texts(adapter(a).getView(i, null, list(a))));
		}
		return sb.toString();
	}

	/**
	 * Returns the first row whose text contains text, so a name inside a longer one also matches;
	 * returns -1 when none does.
	 */
	private static int index(Activity a, String text) {
		for (int i = 0; i < adapter(a).getCount(); i++) {
			if (texts(adapter(a).getView(i, null, list(a))).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static View row(Activity a, String text) {
		int i = index(a, text);
		// When the text is missing, fails with the text of every row.
		assertTrue(text + " not in " + rowTexts(a), i >= 0);
		return adapter(a).getView(i, null, list(a));
	}

	private static void waitRow(final Activity a, final String text) throws Exception {
		waitFor(() -> index(a, text) >= 0);
	}

	private static void performClick(Activity a, String text) {
		int i = index(a, text);
		// The list's positions count one header before the data rows, so data row i is list
		// position i + 1.
		list(a).performItemClick(row(a, text), i + 1, 0);
	}

	private static void longPress(Activity a, String text) {
		int i = index(a, text);
		// Calls the long-click listener directly, with the same i + 1 position that clicks use.
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), row(a, text), i + 1, 0);
	}

	private static void sendOf(Activity a, String text) {
		// performClick returns true only when a click listener is set, so a send button with no
		// listener fails here.
		assertTrue(row(a, text).findViewById(R.id.mTvSend).performClick());
	}

	private static void pullUp(Activity a) throws Exception {
		pullUp((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list));
	}

	private static void pickDate(Activity a, int id, int y, int m, int d) {
		click(a, id);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as DatePicker expects.
		dlg.updateDate(y, m, d);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that the work the dialog posts runs before the next step.
		ShadowLooper.idleMainLooper();
	}

	private JSONObject last(String collection) {
		JSONArray l = mServer.records(collection);
		// Returns the newest record of the collection; an empty collection makes this throw.
		return l.getJSONObject(l.size() - 1);
	}

	private JSONObject find(String collection, String key, String value) {
		for (Object o : mServer.records(collection)) {
			// value.equals keeps records without the key from matching; returns null when nothing
			// matches.
			if (value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
