/*
 * Robolectric tests drive a member's health-document, diary and survey screens against a stub
 * server whose record collections (archives, files, notes) the tests seed and then inspect. The
 * helpers at the end do three jobs: they open screens through the member-info tiles, they find
 * list rows by their rendered text, and they append records straight into mServer's collections
 * under generated ids. Each test can then check both what the screens show and what the app wrote
 * back. MEMBER links the seeded records to the patient id stored before a screen opens, and the
 * static sSeq counter keeps seeded names and urls distinct across tests.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.ui.healthdocument.AddDocumentActivity;
import com.weldavex.dr.ui.healthdocument.HealthDocumentActivity;
import com.weldavex.dr.ui.healthdocument.HealthMapActivity;
import com.weldavex.dr.ui.healthdocument.MyDiaryListActivity;
import com.weldavex.dr.ui.healthsurvey.HealthQuestionnaire;
import com.weldavex.dr.ui.healthsurvey.HealthSurveyActivity;
import com.weldavex.dr.ui.manager_member.ChooseMemberActivity;
import com.weldavex.dr.ui.manager_member.MemberInfoListActivity;
import com.weldavex.dr.ui.message.AttachmentActivcity;
import com.weldavex.dr.ui.message.DownAttachActivity;
import com.weldavex.dr.ui.message.PhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.server.StubServer;

public class DocumentsTest extends JobSupport {
	/**
	 * Patient id that member() stores and that record() and file() write as the owner key;
	 * countFor counts only the records carrying it.
	 */
	private static final String MEMBER = "2001";
	/**
	 * Static, so it keeps rising across test methods in one JVM; in a fresh run the first archive
	 * added by documentsListSearchAndReload is named with suffix 1, and every file() call takes a
	 * new value for its url.
	 */
	private static int sSeq;

	@Test
	public void documentsListSearchAndReload() throws Exception {
		MainActivity main = login();
		GridView grid = (GridView) main.findViewById(R.id.mGvMainMenu);
		// Main-menu cell 2 leads to the member chooser; the same number is passed as both position
		// and id.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		ChooseMemberActivity choose = next(main, ChooseMemberActivity.class);
		ListView members = ((PullToRefreshListView) choose.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// waitRow polls until some row's rendered text contains the name, then returns that row's
		// adapter index.
		int pos = waitRow(members, "李华");
		members.performItemClick(members.getAdapter().getView(pos, null, members), pos, pos);
		MemberInfoListActivity info = next(choose, MemberInfoListActivity.class);
		click(info, R.id.mCustomView3);
		HealthDocumentActivity docs = next(info, HealthDocumentActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) docs.findViewById(R.id.list_content);
		ListView list = ptr.getRefreshableView();
		// find matches on either id or attachId, so it can fetch the seeded archive 701 whose
		// createTime the row must show.
		JSONObject report = find("archives", "701");
		View row = list.getAdapter().getView(waitRow(list, "年度体检报告"), null, list);
		// The row renders the attachment name and the archive's createTime on two lines, joined by
		// a newline in the text that texts() collects.
		assertTrue(texts(row).contains("血常规.png\n" + report.getString("createTime")));
		assertNotNull(((TextView) row.findViewById(R.id.tv_text)).getCompoundDrawables()[0]);

		// names(list) is read straight after typing, with no wait, so the filter must already be
		// applied to the adapter when type returns.
		type(docs, R.id.ed_search, "心电");
		assertEquals("[心电图正常，窦性心律]", names(list).toString());
		type(docs, R.id.ed_search, "");
		// An empty search must bring back every archive for the member; countFor counts archives
		// whose userid equals MEMBER.
		assertEquals(countFor("archives", "userid"), names(list).size());

		String added = "体检复查" + (++sSeq);
		// The new archive goes straight into the server's collection, so the list only shows it
		// after the pull-down reload below.
		archive(added);
		pullDown(ptr);
		waitRow(list, added);
		assertEquals(countFor("archives", "userid"), names(list).size());
		// Passing the first row's view as convertView checks recycling: the new archive has no
		// attachment ids, so the reused view must get empty text and no left drawable instead of
		// keeping the previous row's file.
		TextView recycled = (TextView) list.getAdapter().getView(row(list, added), row, list).findViewById(R.id.tv_text);
		assertEquals("", recycled.getText().toString());
		assertNull(recycled.getCompoundDrawables()[0]);
	}

	@Test
	public void editDocumentTextAndFiles() throws Exception {
		// Seeds an archive with one existing attachment, 802, which the first file slot must show.
		String id = archive("血脂复查", "802");
		MemberInfoListActivity info = member();
		click(info, R.id.mCustomView3);
		// Built through a controller so that the lifecycle can be driven at the end, which checks
		// that the list reloads on resume.
		ActivityController<HealthDocumentActivity> docsCtl = Robolectric.buildActivity(HealthDocumentActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		ListView list = ((PullToRefreshListView) docsCtl.get().findViewById(R.id.list_content)).getRefreshableView();
		int pos = waitRow(list, "血脂复查");
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AddDocumentActivity doc = next(docsCtl.get(), AddDocumentActivity.class);
		TextView file1 = (TextView) doc.findViewById(R.id.tv_prper);
		assertEquals(find("files", "802").getString("attachUrl"), file1.getText().toString());
		file1.performClick();
		Intent down = shadowOf(doc).getNextStartedActivity();
		assertEquals(DownAttachActivity.class.getName(), down.getComponent().getClassName());
		assertEquals("体检小结.txt", down.getStringExtra("name"));

		type(doc, R.id.tv_docname, "血脂复查：已好转");
		click(doc, R.id.img_add_file);
		// A Uri without a file path must be refused with a toast, and nothing is uploaded.
		answer(doc, new Intent().setData(pathless("化验单.pdf")));
		assertEquals("无法读取所选文件", ShadowToast.getTextOfLatestToast());
		File sheet = write("化验单.txt", "甘油三酯 1.5");
		// The upload with the network dropped must fail; assigning a fresh StubServer to mServer
		// brings the server back for the retry.
		dropNetwork();
		click(doc, R.id.img_add_file);
		answer(doc, new Intent().setData(Uri.fromFile(sheet)));
		waitToast("网络错误");
		mServer = StubServer.start();
		click(doc, R.id.img_add_file);
		answer(doc, new Intent().setData(Uri.fromFile(sheet)));
		waitToast("文件上传成功");
		TextView file2 = (TextView) doc.findViewById(R.id.tv_prper2);
		assertEquals(View.VISIBLE, file2.getVisibility());
		assertEquals("化验单.txt", file2.getText().toString());
		file2.performClick();
		assertEquals("化验单.txt", shadowOf(doc).getNextStartedActivity().getStringExtra("name"));
		// last() returns the final element of the collection, which is the upload that just
		// succeeded.
		final JSONObject uploaded = last("files");
		assertEquals("化验单.txt", uploaded.getString("attachName"));
		assertEquals("file", uploaded.getString("attachType"));

		// img_add deletes the newest attachment; afterwards the server record must be gone and the
		// second slot hidden.
		click(doc, R.id.img_add);
		waitToast("删除成功");
		assertFalse(mServer.records("files").contains(uploaded));
		assertEquals(View.GONE, file2.getVisibility());

		click(doc, R.id.tv_sure);
		waitFinished(doc);
		JSONObject saved = find("archives", id);
		assertEquals("血脂复查：已好转", saved.getString("content"));
		// Only the seeded 802 remains, so the saved attachment list leaves out the upload that was
		// deleted.
		assertEquals("[\"802\"]", saved.getJSONArray("attachment").toJSONString());
		// A full pause-to-resume cycle on the list screen must reload it and show the edited
		// content.
		docsCtl.pause().stop().restart().start().resume();
		waitRow(list, "血脂复查：已好转");
	}

	@Test
	public void imageDocumentTakesPhotoAndMapAndSavesWithoutText() throws Exception {
		// Two seeded image attachments fill the first two picture slots; img is the one shown in
		// img_edit.
		String img = imageFile(), id = archive("门诊照片", img, imageFile());
		AddDocumentActivity doc = openDocument(id);
		doc.findViewById(R.id.img_edit).performClick();
		Intent photo = shadowOf(doc).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(find("files", img).getString("attachUrl"), photo.getStringExtra("url"));

		click(doc, R.id.img_add_img);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		answer(doc, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		waitToast("图片上传成功");
		// The third picture lands in the slot shown by mllimg1 and img_edit2, after the two seeded
		// ones.
		assertEquals(View.VISIBLE, doc.findViewById(R.id.mllimg1).getVisibility());
		assertNotNull(((ImageView) doc.findViewById(R.id.img_edit2)).getDrawable());
		String photoId = last("files").getString("attachId");
		assertEquals("img", last("files").getString("attachType"));

		ShadowToast.reset();
		click(doc, R.id.img_add_map);
		// pick returns the pending start-for-result intent; the map screen is built from it, and
		// its result is fed back through receiveResult.
		ShadowActivity.IntentForResult pick = pick(doc);
		HealthMapActivity map = open(HealthMapActivity.class, pick.intent);
		// Waits until the map container has a laid-out width before the confirm button is tapped.
		waitFor(() -> map.findViewById(R.id.mLlMap).getWidth() > 0);
		click(map, R.id.mIvActionBarRight);
		assertTrue(map.isFinishing());
		shadowOf(doc).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		waitToast("图片上传成功");
		String mapId = last("files").getString("attachId");
		assertTrue(last("files").getString("attachName").endsWith(".png"));

		click(doc, R.id.img_add_img);
		// Two seeded pictures plus the photo and the map make 4, so a fifth picture is refused.
		assertEquals("一次最多添加4张图片", ShadowToast.getTextOfLatestToast());
		type(doc, R.id.tv_docname, "");
		// Saving with empty text is allowed when pictures are attached; the stored content is an
		// empty string.
		click(doc, R.id.tv_sure);
		waitFinished(doc);
		JSONObject saved = find("archives", id);
		assertEquals("", saved.getString("content"));
		assertEquals(4, saved.getJSONArray("attachment").size());
		// Attachment order follows insertion: the seeded pair is at indexes 0 and 1, the photo at
		// 2 and the map at 3.
		assertEquals(photoId, saved.getJSONArray("attachment").getString(2));
		assertEquals(mapId, saved.getJSONArray("attachment").getString(3));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPictureOpensFromItsSlotAlsoAfterADelete() throws Exception {
		AddDocumentActivity doc = openDocument(archive("舌苔照片", imageFile()));
		Uri picked = gallery(photo());
		String opened = pickFromGallery(doc, picked);
		// With one seeded picture, the gallery pick takes slot img_edit1 and opens the url of its
		// own upload.
		assertEquals(last("files").getString("attachUrl"), opened);
		click(doc, R.id.img_add);
		waitToast("删除成功");
		// After the delete the same pick reuses img_edit1, and the slot must open the new upload
		// rather than the deleted one.
		opened = pickFromGallery(doc, picked);
		assertEquals(last("files").getString("attachUrl"), opened);
	}

	@Test
	public void attachmentBeyondTheLimitOrOfASecondKindIsRefused() throws Exception {
		// The archive starts with one video attachment, so every other attachment kind is refused
		// from the start.
		String id = archive("康复训练视频", file("video", "训练1.mp4"));
		AddDocumentActivity doc = openDocument(id);
		click(doc, R.id.img_add_file);
		assertEquals("一次只能添加一种类型的档案", ShadowToast.getTextOfLatestToast());
		click(doc, R.id.img_add_vedio);
		answer(doc, new Intent().setData(Uri.fromFile(write("训练2.mp4", "video-bytes"))));
		waitToast("视频上传成功");
		assertEquals("video", last("files").getString("attachType"));
		// Two videos are now attached; this count is compared again at the end to prove that no
		// refused button uploaded anything.
		int files = mServer.records("files").size();

		click(doc, R.id.img_add_vedio);
		assertEquals("一次最多添加两个文件", ShadowToast.getTextOfLatestToast());
		for (int button : new int[] {R.id.img_add_img, R.id.img_add_map, R.id.img_add_file}) {
			ShadowToast.reset();
			click(doc, button);
			assertEquals("一次只能添加一种类型的档案", ShadowToast.getTextOfLatestToast());
		}
		// None of the refused buttons may have started an activity for a result.
		assertNull(pick(doc));
		assertEquals(files, mServer.records("files").size());
	}

	@Test
	public void diaryRowsOpenTheirAttachments() throws Exception {
		String oneFile = "复诊前记录血压", mixed = "化验结果和饮食照片";
		// Diary notes use user_id and noteDay where archives use userid and createTime; 802 is a
		// file, while 803 and 801 are pictures.
		record("notes", "user_id", "noteDay", oneFile, "802");
		record("notes", "user_id", "noteDay", mixed, "803", "802", "801");
		String many = "五张照片三份文件";
		// These ids hold five pictures (803, 801, 803, 801, 803) and three copies of file 802; the
		// fourth picture is 801, which mIv4 checks below.
		record("notes", "user_id", "noteDay", many, "803", "802", "801", "802", "803", "802", "801", "803");
		MyDiaryListActivity diary = tile(R.id.mCustomView4, MyDiaryListActivity.class);
		ListView list = (ListView) diary.findViewById(R.id.mllData);
		waitRow(list, mixed);
		String img803 = find("files", "803").getString("attachUrl"), img801 = find("files", "801").getString("attachUrl");
		String file802 = find("files", "802").getString("attachUrl");

		// A note already in the server data has one picture and no file, so the web text is empty
		// and an empty mIv2 must start nothing when tapped.
		AttachmentActivcity a = attachments(diary, list, "晚餐吃了清蒸鱼");
		assertEquals("", web(a, R.id.mTvWeb));
		assertEquals(img803, tapImage(a, R.id.mIv1));
		assertNull(((ImageView) a.findViewById(R.id.mIv2)).getDrawable());
		a.findViewById(R.id.mIv2).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		a = attachments(diary, list, oneFile);
		assertEquals(file802, web(a, R.id.mTvWeb));
		// A note with only one file hides the second web field and shows no picture.
		assertEquals(View.GONE, a.findViewById(R.id.mTvWeb1).getVisibility());
		assertNull(((ImageView) a.findViewById(R.id.mIv1)).getDrawable());

		// For ids 803, 802 and 801 the file goes to the web field, and the pictures keep their
		// order: 803 in mIv1 and 801 in mIv2.
		a = attachments(diary, list, mixed);
		assertEquals(file802, web(a, R.id.mTvWeb));
		assertEquals(img803, tapImage(a, R.id.mIv1));
		assertEquals(img801, tapImage(a, R.id.mIv2));
		assertNull(((ImageView) a.findViewById(R.id.mIv3)).getDrawable());

		a = attachments(diary, list, many);
		assertEquals(file802, web(a, R.id.mTvWeb));
		assertEquals(file802, web(a, R.id.mTvWeb1));
		assertEquals(img801, tapImage(a, R.id.mIv4));

		// Reuses the mixed row's view for a note without attachments; clicking it must start
		// nothing, so recycling may not keep the old click target.
		View recycled = list.getAdapter().getView(row(list, mixed), null, list);
		list.getAdapter().getView(row(list, "今天头不晕了"), recycled, list).performClick();
		assertNull(shadowOf(diary).getNextStartedActivity());
	}

	@Test
	public void surveyRecordsSearchAndOpen() throws Exception {
		HealthSurveyActivity survey = tile(R.id.mCustomView5, HealthSurveyActivity.class);
		ListView list = (ListView) survey.findViewById(R.id.mlvHealthSurvey);
		waitRow(list, "中医体质辨识");
		assertEquals(2, list.getAdapter().getCount());
		// A survey row shows the title, question count 18 and score 8, each on its own line.
		assertTrue(texts(list.getAdapter().getView(row(list, "睡眠质量评估"), null, list)).contains("睡眠质量评估\n题数：\n18\n得分：\n8\n"));

		type(survey, R.id.mEtsearch, "睡眠");
		// Searching here is checked with waitFor, unlike the document list, so the survey filter
		// may apply later.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(0, row(list, "睡眠质量评估"));
		type(survey, R.id.mEtsearch, "高血压");
		waitFor(() -> list.getAdapter().getCount() == 0);
		type(survey, R.id.mEtsearch, "");
		waitFor(() -> list.getAdapter().getCount() == 2);

		View row = list.getAdapter().getView(row(list, "中医体质辨识"), null, list);
		row.findViewById(R.id.mTvLook).performClick();
		// The view button opens the report page for record 901, and the answer-again button opens
		// the answer page for the same record.
		assertEquals("http://www.clinic.example/survey/report/901.html", loadedUrl(next(survey, HealthQuestionnaire.class)));
		row.findViewById(R.id.mTvAnswerAgain).performClick();
		HealthQuestionnaire q = next(survey, HealthQuestionnaire.class);
		assertEquals("http://www.clinic.example/survey/answer/901.html", loadedUrl(q));
	}

	@Test
	public void surveyTabsOpenTheNewestQuestionnaireOrTheRecordsAndBackLeavesThePage() throws Exception {
		HealthSurveyActivity survey = tile(R.id.mCustomView5, HealthSurveyActivity.class);
		click(survey, R.id.mTvNum1);
		// Tab one must become marked and open the newest questionnaire, 902; tab two must then be
		// marked and show the records list.
		assertTrue(marked(survey, R.id.mTvNum1) && !marked(survey, R.id.mTvNum2));
		HealthQuestionnaire page = next(survey, HealthQuestionnaire.class);
		assertEquals("http://www.clinic.example/survey/answer/902.html", loadedUrl(page));
		pressBack(page);
		assertTrue(page.isFinishing());
		click(survey, R.id.mTvNum2);
		assertTrue(marked(survey, R.id.mTvNum2) && !marked(survey, R.id.mTvNum1));
		waitRow((ListView) survey.findViewById(R.id.mlvHealthSurvey), "中医体质辨识");
	}

	private static boolean marked(Activity a, int tab) {
		// Two drawables share a ConstantState when they come from the same resource, so a match
		// means the tab uses the selected-tab background.
		return a.findViewById(tab).getBackground().getConstantState() == a.getResources().getDrawable(R.drawable.ic_personal_tabwidget).getConstantState();
	}

	/** Adds a picture from 相册 as the newest attachment; returns what its slot opens. */
	private String pickFromGallery(AddDocumentActivity doc, Uri picked) throws Exception {
		// Clears earlier toasts so that an upload toast from a previous call cannot be the latest
		// one when waitToast checks.
		ShadowToast.reset();
		click(doc, R.id.img_add_img);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		answer(doc, new Intent().setData(picked));
		waitToast("图片上传成功");
		// img_edit1 is the second slot; it is right for the single seeded picture used by the one
		// caller.
		ImageView slot = (ImageView) doc.findViewById(R.id.img_edit1);
		assertNotNull(slot.getDrawable());
		slot.performClick();
		return shadowOf(doc).getNextStartedActivity().getStringExtra("url");
	}

	private MemberInfoListActivity member() {
		// Writes MEMBER into both Constants and ConfigManager, together with the name, before the
		// screen is created.
		Constants.savePatientId(MEMBER);
		ConfigManager.savePatientId(RuntimeEnvironment.getApplication(), MEMBER);
		ConfigManager.savePatientName(RuntimeEnvironment.getApplication(), "李华");
		return open(MemberInfoListActivity.class);
	}

	private <T extends Activity> T tile(int id, Class<T> expected) throws Exception {
		MemberInfoListActivity info = member();
		click(info, id);
		return next(info, expected);
	}

	private AddDocumentActivity openDocument(String id) throws Exception {
		HealthDocumentActivity docs = tile(R.id.mCustomView3, HealthDocumentActivity.class);
		ListView list = ((PullToRefreshListView) docs.findViewById(R.id.list_content)).getRefreshableView();
		// Index 0 is skipped and the count must exceed 1 before any data row exists, which matches
		// the list's leading header row; items are matched by HealthNote id.
		waitFor(() -> list.getAdapter().getCount() > 1);
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if (((HealthNote) list.getAdapter().getItem(i)).getId().equals(id)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return next(docs, AddDocumentActivity.class);
			}
		}
		throw new AssertionError("no row " + id);
	}

	private static void waitFinished(final Activity a) throws Exception {
		waitFor(() -> a.isFinishing());
		// Finishing alone is not enough; the screen must also report RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	private AttachmentActivcity attachments(Activity diary, ListView list, String text) throws Exception {
		list.getAdapter().getView(row(list, text), null, list).performClick();
		return next(diary, AttachmentActivcity.class);
	}

	private static String web(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String tapImage(Activity a, int id) {
		// Fails if the slot has no picture; otherwise the click must open SimpleSampleActivity,
		// and the url extra it carries is returned.
		assertNotNull(((ImageView) a.findViewById(id)).getDrawable());
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SimpleSampleActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("url");
	}

	private static String loadedUrl(HealthQuestionnaire q) {
		// The questionnaire's WebView is taken as the first child of the content frame, and its
		// last loaded url is returned.
		return shadowOf((WebView) ((ViewGroup) q.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}

	private static int row(ListView list, String text) {
		// Returns -1 when no row matches or the adapter is not set yet, which lets waitRow poll
		// through a -1 result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static int waitRow(final ListView list, final String text) throws Exception {
		waitFor(() -> row(list, text) >= 0);
		return row(list, text);
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Skips header and footer rows and reads only the name field, so the result is the list of
		// document titles in adapter order.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_document_name)).getText().toString());
		}
		return out;
	}

	private static void pullDown(View v) {
		// One DOWN at y 10, thirty MOVE steps of 30 up to y 900, then UP at 900; every event uses
		// the same time stamp t.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 900; y += 30) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	private static File write(String name, String text) throws Exception {
		// Written to the app's cache dir as UTF-8, so tests can pass the file to the app as a file
		// Uri.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	private JSONObject find(String coll, String id) {
		for (Object o : mServer.records(coll)) {
			JSONObject r = (JSONObject) o;
			// Archives and notes carry id, while files carry attachId; checking both lets one
			// lookup serve every collection.
			if (id.equals(r.getString("id")) || id.equals(r.getString("attachId"))) {
				return r;
			}
		}
		throw new AssertionError("no " + coll + " " + id);
	}

	private JSONObject last(String coll) {
		JSONArray a = mServer.records(coll);
		// Expects a non-empty collection; it returns the record appended most recently.
		return a.getJSONObject(a.size() - 1);
	}

	private int countFor(String coll, String key) {
		int n = 0;
		for (Object o : mServer.records(coll)) {
			n += MEMBER.equals(((JSONObject) o).getString(key)) ? 1 : 0;
		}
		return n;
	}

	private String add(String coll, JSONObject r) {
		// A nanoTime-based id keeps each seeded record distinct; files store it as attachId and
		// other collections as id, matching the keys that find() checks.
		String id = "t" + System.nanoTime();
		r.put(coll.equals("files") ? "attachId" : "id", id);
		// The append is made while holding the lock on mServer.
		synchronized (mServer) {
			mServer.records(coll).add(r);
		}
		return id;
	}

	private String file(String type, String name) {
		JSONObject f = new JSONObject();
		f.put("attachName", name);
		f.put("attachType", type);
		f.put("owner", MEMBER);
		// Every seeded file gets a png url made unique with sSeq, whatever its type.
		f.put("attachUrl", "http://www.clinic.example/img/t" + (++sSeq) + ".png");
		return add("files", f);
	}

	private String imageFile() {
		return file("img", "照片" + (++sSeq) + ".png");
	}

	private String archive(String content, String... ids) {
		// Archives store the member as userid and the date as createTime; record() handles the
		// rest.
		return record("archives", "userid", "createTime", content, ids);
	}

	private String record(String coll, String userKey, String dateKey, String content, String... ids) {
		JSONObject r = new JSONObject();
		r.put(userKey, MEMBER);
		r.put("content", content);
		// The date is today's, formatted as yyyy-MM-dd.
		r.put(dateKey, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// Copies the ids into a mutable JSONArray; with no ids the attachment list is empty.
		r.put("attachment", new JSONArray(new ArrayList<Object>(Arrays.asList((Object[]) ids))));
		return add(coll, r);
	}
}
