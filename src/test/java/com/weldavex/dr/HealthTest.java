/*
 * Robolectric tests cover a member's health-check charts, doctor advice, prescription tabs (sport
 * recipes, food therapy, meridians, notices), list paging and doctor reviews, all against
 * stub-server records. The CHARTS table drives the chart test: for each chart it checks the title,
 * the reference lines and the plotted readings against the server's exam records. prescriptions()
 * and member() set up the selected member before a screen opens. shown() finds views in the
 * visible tab without letting pending replies arrive, and chartData() reads a chart's data
 * reflectively so the plotted values can be compared.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.ui.VideoActivity;
import com.weldavex.dr.ui.VideoListActivity;
import com.weldavex.dr.ui.health_check.HealthCheckListActivity;
import com.weldavex.dr.ui.health_prescription.AddDcotorCommentActivity;
import com.weldavex.dr.ui.health_prescription.HealthFoodClassifyActivity;
import com.weldavex.dr.ui.health_prescription.HealthFoodDetailActivity;
import com.weldavex.dr.ui.health_prescription.HealthFoodInfoActivity;
import com.weldavex.dr.ui.health_prescription.HealthFoodListActivity;
import com.weldavex.dr.ui.health_prescription.HealthMerdianDetailActivity;
import com.weldavex.dr.ui.health_prescription.HealthPrescriptionActivity;
import com.weldavex.dr.ui.health_prescription.HealthRecipeInfoActivity;
import com.weldavex.dr.ui.health_prescription.MyComentActivity;
import com.weldavex.dr.ui.healthcheck.AddDoctorSuggestionActivity;
import com.weldavex.dr.ui.healthcheck.BMIActivity;
import com.weldavex.dr.ui.healthcheck.TWActivity;
import com.weldavex.dr.ui.healthcheck.TiWActivity;
import com.weldavex.dr.ui.healthcheck.XNSActivity;
import com.weldavex.dr.ui.healthcheck.XTActivity;
import com.weldavex.dr.ui.healthcheck.XYActivity;
import com.weldavex.dr.ui.healthcheck.XYangActivity;
import com.weldavex.dr.ui.healthcheck.XZActivity;
import com.weldavex.dr.ui.healthcheck.YWActivity;
import com.weldavex.dr.ui.manager_member.ChooseMemberActivity;
import com.weldavex.dr.ui.manager_member.ChooseProjectActivity;
import com.weldavex.dr.ui.manager_member.MemberInfoListActivity;
import com.weldavex.dr.ui.personal.DoctorDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HealthTest extends JobSupport {

	/**
	 * Each row holds the tile id, the expected screen, the exam subject, and one string per chart:
	 * title, JSON key, then the reference bounds. For example, "收缩压 systolic 60 90" means readings
	 * come from key systolic, with lines at 60 and 90, while the waistline chart has one bound.
	 */
	private static final Object[][] CHARTS = {
			{R.id.mCustomView1, XYActivity.class, "BloodPressure", "收缩压 systolic 60 90", "舒张压 diastolic 60 90"},
			{R.id.mCustomView2, XYangActivity.class, "BloodOxygen", "脉率 pulse 60 100", "血氧饱和度 SAO2 95 98"},
			{R.id.mCustomView3, XZActivity.class, "BloodFat", "总胆固醇 CHOL 0 6.19", "甘油三酯 TRIG 0.4 1.86", "低密度脂肪胆固醇 LDL 2.07 3.1", "高密度脂肪胆固醇 HDL 1.2 1.68"},
			{R.id.mCustomView4, XTActivity.class, "BloodGlucose", "空腹血糖浓度 GLU 3.9 6.1", "餐后血糖浓度 GLU 3.9 7.8"},
			{R.id.mCustomView5, XNSActivity.class, "BloodUricAcid", "血尿酸 BUA 357 428"},
			{R.id.mCustomView6, BMIActivity.class, "BMI", "BMI指数 BMI 18.5 23.9"},
			{R.id.mCustomView7, YWActivity.class, "Waistline", "腰围 waistline 90"},
			{R.id.mCustomView8, TiWActivity.class, "Temperature", "体温 temperature 36 41"}};

	@Test
	public void chartsShowTheMembersRecordsPerMeasure() throws Exception {
		MainActivity home = login();
		AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.mGvMainMenu);
		// Main-menu cell 3 opens the member chooser that leads to the health checks.
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
		ChooseMemberActivity members = next(home, ChooseMemberActivity.class);
		ListView list = ((PullToRefreshListView) members.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 2);
		int row = 1;
		// Starts after row 0 and walks down until a row's text contains the member's name.
		while (!texts(list.getAdapter().getView(row, null, list)).contains("李华")) {
			row++;
		}
		tapRow(list, row);
		ChooseProjectActivity project = next(members, ChooseProjectActivity.class);
		click(project, R.id.mCustomView6);
		HealthCheckListActivity checks = next(project, HealthCheckListActivity.class);
		for (Object[] chart : CHARTS) {
			click(checks, (Integer) chart[0]);
			@SuppressWarnings("unchecked")
			Activity screen = next(checks, (Class<Activity>) chart[1]);
			ListView charts = (ListView) screen.findViewById(R.id.mLvXy);
			waitFor(() -> charts.getAdapter() != null);
			// One list row per chart string, so the count is the row length minus the three
			// leading fields.
			assertEquals(chart[1].toString(), chart.length - 3, charts.getAdapter().getCount());
			for (int i = 3; i < chart.length; i++) {
				String[] m = ((String) chart[i]).split(" ");
				View v = charts.getAdapter().getView(i - 3, null, charts);
				assertEquals(m[0], ((TextView) v.findViewById(R.id.mTvChartTitle)).getText().toString());
				LineData data = chartData((LineChart) v.findViewById(R.id.mLineChart));
				List<LineDataSet> sets = data.getDataSets();
				// For example, "收缩压 systolic 60 90" splits into 4 parts, giving 3 sets: two bound
				// lines and the readings set last.
				assertEquals(m[0], m.length - 1, sets.size());
				for (int s = 0; s < sets.size() - 1; s++) {
					// Each bound line's first point must sit at its bound, such as 60 and then 90
					// for systolic pressure.
					assertEquals(m[0], Float.parseFloat(m[2 + s]), sets.get(s).getYVals().get(0).getVal(), 0.001);
				}
				List<String> shown = new ArrayList<String>();
				for (Entry e : sets.get(sets.size() - 1).getYVals()) {
					// Each reading is rendered as its x label, then "=", then its value, so the
					// order and the labels are both checked.
					shown.add(data.getXVals().get(e.getXIndex()) + "=" + e.getVal());
				}
				List<String> expected = new ArrayList<String>();
				for (Object o : mServer.records("exams")) {
					JSONObject e = (JSONObject) o;
					if (e.getString("userid").equals("2001") && e.getString("subject").equals(chart[2])
							&& (!e.containsKey("status") || e.getString("status").equals("餐后") == m[0].startsWith("餐后"))) {
						// The label is the date part of examtime, taken before the first space.
						expected.add(e.getString("examtime").split(" ")[0] + "=" + e.getFloatValue(m[1]));
					}
				}
				assertEquals(m[0], expected, shown);
			}
		}
	}

	@Test
	public void adviceIsStoredAndTheServersMessageShown() throws Exception {
		login();
		member("2001", "李华");
		BMIActivity bmi = open(BMIActivity.class);
		waitFor(() -> ((ListView) bmi.findViewById(R.id.mLvXy)).getAdapter() != null);
		click(bmi, R.id.mTvLookDoctorSugguest);
		AddDoctorSuggestionActivity advice = next(bmi, AddDoctorSuggestionActivity.class);
		click(advice, R.id.mTvAdd);
		// Submitting empty text must be refused with a toast before anything is sent.
		waitToast("内容不能为空");
		String text = "BMI偏高，晚餐减少主食" + System.nanoTime();
		type(advice, R.id.mEtContent, text);
		click(advice, R.id.mTvAdd);
		waitToast("建议已提交");
		assertTrue(advice.isFinishing());
		JSONArray all = mServer.records("advices");
		JSONObject a = all.getJSONObject(all.size() - 1);
		// The stored advice must carry the text, the BMI item, member 2001 and operator 1001; the
		// nanoTime suffix makes this record distinct from earlier runs.
		assertEquals(text + " BMI 2001 1001", a.getString("advice") + " " + a.getString("examineItem") + " " + a.getString("userid") + " " + a.getString("operator"));
	}

	@Test
	public void recipesOpenTheirInfoAndVideosUntilTheEndTime() throws Exception {
		HealthPrescriptionActivity rx = prescriptions();
		ListView list = ((PullToRefreshListView) rx.findViewById(R.id.mPtLvListview)).getRefreshableView();
		waitRows(list, 4);
		assertTrue(rows(list), rows(list).contains("快走训练") && rows(list).contains("八段锦") && rows(list).contains("王明"));
		String[][] cases = {{"八段", "八段锦", "expired"}, {"快走", "快走训练", "open"}};
		for (String[] c : cases) {
			type(rx, R.id.mEtsearch, c[0]);
			// A single search match gives an adapter count of 3, with the match at position 1.
			waitFor(() -> list.getAdapter().getCount() == 3 && rows(list).contains(c[1]));
			tapRow(list, 1);
			HealthRecipeInfoActivity info = next(rx, HealthRecipeInfoActivity.class);
			waitText(info, "处方名称：" + c[1]);
			click(info, R.id.mBtLookVideos);
			VideoListActivity videos = next(info, VideoListActivity.class);
			tapRow((ListView) videos.findViewById(R.id.mLvViewList), 0);
			// An expired recipe must refuse its video with a toast and start nothing, while an
			// open one must start VideoActivity.
			if (c[2].equals("expired")) {
				waitToast("该运动处方已经过期");
				assertNull(shadowOf(videos).getNextStartedActivity());
			} else {
				next(videos, VideoActivity.class);
			}
		}
	}

	@Test
	public void foodTherapyRowTappedAfterASearchOpensThatFood() throws Exception {
		HealthPrescriptionActivity rx = prescriptions();
		click(rx, R.id.mTvNum2);
		ListView list = (ListView) shown(rx, R.id.mF3Listview);
		waitRows(list, 2);
		((TextView) shown(rx, R.id.mEtsearch)).setText("燕麦");
		assertEquals(1, list.getAdapter().getCount());
		tapRow(list, 0);
		HealthFoodDetailActivity food = next(rx, HealthFoodDetailActivity.class);
		waitText(food, "燕麦南瓜粥的做法：");
		waitText(food, "早餐食用，南瓜可换成山药。");
	}

	@Test
	public void foodEncyclopediaLeadsFromAClassToAFoodsInfo() throws Exception {
		HealthFoodClassifyActivity classes = foodClasses(prescriptions());
		GridView grid = (GridView) classes.findViewById(R.id.mGvManager);
		// Class position 1 opens a list whose 4 rows include both vegetables; searching leaves 3
		// rows, with the match at 1.
		tapRow(grid, 1);
		HealthFoodListActivity foods = next(classes, HealthFoodListActivity.class);
		ListView list = ((PullToRefreshListView) foods.findViewById(R.id.mPtLvListview)).getRefreshableView();
		waitRows(list, 4);
		assertTrue(rows(list), rows(list).contains("芹菜") && rows(list).contains("西兰花"));
		type(foods, R.id.mEtsearch, "西兰");
		waitRows(list, 3);
		tapRow(list, 1);
		HealthFoodInfoActivity info = next(foods, HealthFoodInfoActivity.class);
		waitText(info, "西兰花");
		waitText(info, "36千卡/100克");
	}

	@Test
	public void recipesAndFoodsStartFromTheFirstPageOnEachOpeningAndClearedSearchAndAskAgainForAFailedPage() throws Exception {
		JSONArray rxs = mServer.records("sportRx"), catalog = mServer.records("catalog");
		List<Object> recipes = new ArrayList<Object>(), foods = new ArrayList<Object>();
		for (int i = 0; i < 25; i++) {
			// Clones of an existing recipe and food keep every other field and get unique ids and
			// names, numbered 0 to 24.
			JSONObject r = rxs.getJSONObject(0).clone(), f = catalog.getJSONObject(2).clone();
			r.put("recipeId", String.valueOf(9000 + i));
			r.put("recipeName", "散步" + i);
			f.put("guid", "g" + i);
			f.put("name", "菠菜" + i);
			recipes.add(r);
			foods.add(f);
		}
		rxs.addAll(recipes);
		catalog.addAll(foods);
		try {
			PullToRefreshListView list = (PullToRefreshListView) prescriptions().findViewById(R.id.mPtLvListview);
			waitRows(list.getRefreshableView(), 22);
			// After a pull-up that fails with HTTP_ERROR_NET, a retry must still bring the next
			// page, raising the count from 22 to 29.
			failedPullUp(list, "HTTP_ERROR_NET");
			pullUp(list);
			assertEquals(29, list.getRefreshableView().getAdapter().getCount());
			// Reopening the screen must start again from the first page, so the count is back to
			// 22.
			HealthPrescriptionActivity rx = prescriptions();
			PullToRefreshListView again = (PullToRefreshListView) rx.findViewById(R.id.mPtLvListview);
			waitRows(again.getRefreshableView(), 22);
			pullUp(again);
			type(rx, R.id.mEtsearch, "散步");
			waitRows(again.getRefreshableView(), 27);
			type(rx, R.id.mEtsearch, "");
			// After a second page is loaded and the search is cleared, only the first page
			// returns, so 散步24 from the later page must be gone.
			waitFor(() -> !rows(again.getRefreshableView()).contains("散步24"));
			assertEquals(22, again.getRefreshableView().getAdapter().getCount());

			HealthFoodClassifyActivity classes = foodClasses(rx);
			GridView grid = (GridView) classes.findViewById(R.id.mGvManager);
			tapRow(grid, 1);
			HealthFoodListActivity vegetables = next(classes, HealthFoodListActivity.class);
			PullToRefreshListView foodList = (PullToRefreshListView) vegetables.findViewById(R.id.mPtLvListview);
			waitRows(foodList.getRefreshableView(), 22);
			failedPullUp(foodList, "HTTP_ERROR_NET");
			pullUp(foodList);
			assertEquals(29, foodList.getRefreshableView().getAdapter().getCount());
			tapRow(grid, 2);
			// Opening another class must not disturb the first list, whose search and clear still
			// return 3 and then 22 rows.
			ListView fruits = ((PullToRefreshListView) next(classes, HealthFoodListActivity.class).findViewById(R.id.mPtLvListview)).getRefreshableView();
			waitFor(() -> fruits.getAdapter().getCount() > 2 && rows(fruits).contains("苹果"));
			type(vegetables, R.id.mEtsearch, "西兰");
			waitRows(foodList.getRefreshableView(), 3);
			type(vegetables, R.id.mEtsearch, "");
			waitRows(foodList.getRefreshableView(), 22);
		} finally {
			// The mServer collections are shared, so the added records are removed even when an
			// assertion fails.
			rxs.removeAll(recipes);
			catalog.removeAll(foods);
		}
	}

	@Test
	public void waistlineChartIsLabelledWithTheReadingsDates() throws Exception {
		member("2001", "李华");
		TWActivity tw = open(TWActivity.class);
		ListView charts = (ListView) tw.findViewById(R.id.mLvXy);
		waitFor(() -> charts.getAdapter() != null);
		LineData data = chartData((LineChart) charts.getAdapter().getView(0, null, charts).findViewById(R.id.mLineChart));
		List<String> expected = new ArrayList<String>();
		for (Object o : mServer.records("exams")) {
			JSONObject e = (JSONObject) o;
			if (e.getString("userid").equals("2001") && e.getString("subject").equals("Waistline")) {
				expected.add(e.getString("examtime").split(" ")[0]);
			}
		}
		// The x labels must be exactly the dates of the member's waistline exams, in record order.
		assertEquals(expected, data.getXVals());
	}

	@Test
	public void tabsSearchedBeforeTheirListArrivesShowItOnArrival() throws Exception {
		HealthPrescriptionActivity rx = prescriptions();
		int[][] tabs = {{R.id.mTvNum2, R.id.mF3Listview, 2}, {R.id.mTvNum3, R.id.mF3Listview, 1}, {R.id.mTvNum4, R.id.mPtLvListview, 1}};
		for (int[] tab : tabs) {
			click(rx, tab[0]);
			TextView search = (TextView) shown(rx, R.id.mEtsearch);
			// Typing and then clearing before the tab's list arrives must not hide it: the full
			// row count must appear once the reply comes.
			search.setText("王");
			search.setText("");
			waitRows((ListView) shown(rx, tab[1]), tab[2]);
		}
	}

	@Test
	public void prescriptionsShowOneTabAfterRecreation() throws Exception {
		login();
		member("2001", "李华");
		ActivityController<HealthPrescriptionActivity> c = Robolectric.buildActivity(HealthPrescriptionActivity.class).setup();
		c.recreate();
		ShadowLooper.idleMainLooper();
		// After recreation the content frame must hold a single tab child, not a restored one plus
		// a new one.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.mLlContent)).getChildCount());
	}

	@Test
	public void meridianAndNoticeTabsShowWhatTheDoctorSent() throws Exception {
		HealthPrescriptionActivity rx = prescriptions();
		click(rx, R.id.mTvNum3);
		ListView meridians = (ListView) shown(rx, R.id.mF3Listview);
		waitRows(meridians, 1);
		// The meridian row shows the point and the doctor, and tapping it opens the detail text;
		// the notice tab lists the doctor's message.
		assertTrue(rows(meridians), rows(meridians).contains("足三里") && rows(meridians).contains("王明"));
		tapRow(meridians, 0);
		HealthMerdianDetailActivity detail = next(rx, HealthMerdianDetailActivity.class);
		waitText(detail, "每晚睡前按揉双侧足三里各3分钟。");
		click(rx, R.id.mTvNum4);
		ListView notices = (ListView) shown(rx, R.id.mPtLvListview);
		waitRows(notices, 1);
		assertTrue(rows(notices), rows(notices).contains("血压已有好转，继续坚持低盐饮食和快走。"));
	}

	@Test
	public void reviewsAreStoredAndListedForTheDoctorAndTheUser() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("doctor_id", "1002");
		DoctorDetailActivity profile = open(DoctorDetailActivity.class, intent);
		waitText(profile, "张静");
		click(profile, R.id.mRlAddComment);
		AddDcotorCommentActivity add = next(profile, AddDcotorCommentActivity.class);
		((RatingBar) add.findViewById(R.id.mRatingBar1)).setRating(4);
		((RatingBar) add.findViewById(R.id.mRatingBar2)).setRating(5);
		((RatingBar) add.findViewById(R.id.mRatingBar3)).setRating(3);
		String text = "控糖方案讲解细致" + System.nanoTime();
		type(add, R.id.mTvComment, text);
		click(add, R.id.mTvSubmit);
		waitToast("评价成功");
		JSONArray all = mServer.records("reviews");
		JSONObject r = all.getJSONObject(all.size() - 1);
		// Ratings are stored as float strings such as 4.0, along with user 1001, doctor 1002 and
		// the text.
		assertEquals("1001 1002 4.0 5.0 3.0 " + text, r.getString("user_id") + " " + r.getString("doctor_id") + " " + r.getString("raty1") + " "
				+ r.getString("raty2") + " " + r.getString("raty3") + " " + r.getString("text"));
		click(profile, R.id.mRlDoctorComment);
		waitText(next(profile, MyComentActivity.class), text);

		HealthPrescriptionActivity rx = prescriptions();
		ListView list = ((PullToRefreshListView) rx.findViewById(R.id.mPtLvListview)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 1);
		// The comment button in the first data row must consume the click and open the add-review
		// screen for that row's doctor.
		assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.mTvAddComment).performClick());
		AddDcotorCommentActivity fromRow = next(rx, AddDcotorCommentActivity.class);
		waitText(fromRow, "王明");
		click(fromRow, R.id.mTvActionBarRight);
		MyComentActivity mine = next(fromRow, MyComentActivity.class);
		waitText(mine, text);
		// By the end no dialog may still be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private HealthPrescriptionActivity prescriptions() throws Exception {
		login();
		member("2001", "李华");
		MemberInfoListActivity info = open(MemberInfoListActivity.class);
		// Member-info tile 2 opens the prescription tabs for the member just set.
		click(info, R.id.mCustomView2);
		return next(info, HealthPrescriptionActivity.class);
	}

	/** Opens 食物分类 from the food-therapy tab and waits for its classes. */
	private static HealthFoodClassifyActivity foodClasses(HealthPrescriptionActivity rx) throws Exception {
		click(rx, R.id.mTvNum2);
		click(rx, R.id.mIvActionBarRight);
		HealthFoodClassifyActivity classes = next(rx, HealthFoodClassifyActivity.class);
		// The class grid must hold 4 entries before callers tap positions 1 or 2.
		waitRows((GridView) classes.findViewById(R.id.mGvManager), 4);
		return classes;
	}

	private static void member(String id, String name) {
		Constants.savePatientId(id);
		ConfigManager.savePatientId(RuntimeEnvironment.getApplication(), id);
		ConfigManager.savePatientName(RuntimeEnvironment.getApplication(), name);
	}

	/** The view with the id in the tab shown, without letting replies arrive. */
	private static View shown(HealthPrescriptionActivity a, int id) {
		// Running pending fragment transactions attaches the tab's views without idling the
		// looper, so no server reply is delivered meanwhile.
		a.getSupportFragmentManager().executePendingTransactions();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.mLlContent);
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i).findViewById(id);
			// Only a visible tab child counts, so a view that exists in a hidden tab is skipped.
			if (content.getChildAt(i).getVisibility() == View.VISIBLE && v != null) {
				return v;
			}
		}
		throw new AssertionError("not shown");
	}

	private static void waitRows(AdapterView<?> list, int count) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	private static void tapRow(AdapterView<?> list, int position) {
		// Passes the adapter's own item id instead of reusing the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Joins the text of every row, headers included, so assertions can search for names
			// anywhere in the list.
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static LineData chartData(LineChart chart) throws Exception {
		// Reads the chart's mData field reflectively, bypassing access checks.
		Field f = LineChart.class.getDeclaredField("mData");
		f.setAccessible(true);
		return (LineData) f.get(chart);
	}
}
