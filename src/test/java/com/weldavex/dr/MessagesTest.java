/*
 * Walks the doctor's messaging screens as a user would: the conversation list with unread marks,
 * search and paging, then a chat with one patient showing history and sending text, photos and
 * files, and attachment viewing and download. Each test logs in, opens the list from the first
 * home menu item and usually enters the chat, through conversations() and chatWithLiHua().
 * Outcomes are checked on screen and against the records the StubServer keeps in mServer, which it
 * changes on its own thread under its lock. Uploads and downloads run against the same server, and
 * network loss is simulated with dropNetwork, followed by a server restart.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.dr.ui.message.DownAttachActivity;
import com.weldavex.dr.ui.message.MessageDetailActivity;
import com.weldavex.dr.ui.message.ZxMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * mTmp supplies files to pick; JUnit deletes them after each test.
 */
public class MessagesTest extends JobSupport {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	@Test
	public void conversationListShowsFiltersAndOpensChat() throws Exception {
		final ZxMessageActivity zx = conversations();
		ListView lv = ((PullToRefreshListView) zx.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		String shown = texts(lv);
		assertTrue(shown, shown.contains("李华") && shown.contains("赵强") && shown.contains("大白客服"));
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.mTvName);
			if (name != null && name.getText().length() > 0) {
				// The unread mark must show exactly when the server holds a message from that
				// member to 1001 with isread "0".
				String id = userId(name.getText().toString());
				assertEquals(name.getText().toString(), unread(id), row.findViewById(R.id.mIvNewMsg).getVisibility() == View.VISIBLE);
			}
		}
		((EditText) zx.findViewById(R.id.mEtSearch)).setText("赵强");
		layout();
		shown = texts(lv);
		assertTrue(shown, shown.contains("赵强") && shown.contains("空腹血糖") && !shown.contains("李华") && !shown.contains("大白客服"));
		// After filtering, position 1 is the row of the one remaining conversation, and the chat
		// it opens must carry that member's name and id.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent chat = shadowOf(zx).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("赵强", chat.getStringExtra(MessageDetailActivity.SENDER_NAME));
		assertEquals("2002", chat.getStringExtra(MessageDetailActivity.SENDER_ID));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFailedPageOfConversationsComesWithTheNextPullUp() throws Exception {
		// Locked because the server adds records on its own thread while holding the same lock.
		synchronized (mServer) {
			// Twenty extra members with read messages make the list longer than one page, so a
			// pull-up has more to fetch.
			for (int i = 0; i < 20; i++) {
				mServer.records("users").add(JSONObject.parseObject("{user_id:'3000" + i + "',trueName:'随访会员" + i + "',avatar:'/img/f.png'}"));
				mServer.records("messages").add(JSONObject.parseObject("{id:'m3000" + i + "',sender:'3000" + i
						+ "',reciever:'1001',text:'随访记录',attachment:'',createtime:'2020-01-01 08:00:00',isread:'1'}"));
			}
		}
		ZxMessageActivity zx = conversations();
		PullToRefreshListView ptr = (PullToRefreshListView) zx.findViewById(R.id.pull_refresh_list);
		int shown = ptr.getRefreshableView().getAdapter().getCount();
		// A pull-up that fails shows the message and loads nothing; the following pull-up must
		// still bring the missed page.
		failedPullUp(ptr, "网络已断开，请检查网络设置");
		pullUp(ptr);
		assertTrue(ptr.getRefreshableView().getAdapter().getCount() > shown);
	}

	@Test
	public void chatShowsHistoryAndSendsTextPhotoAndFile() throws Exception {
		final MessageDetailActivity chat = chatWithLiHua();
		final ListView lv = (ListView) chat.findViewById(R.id.mLvMsg);
		String shown = texts(lv);
		// Index order checks that history is shown oldest first, with the file message between the
		// two texts.
		assertTrue(shown, shown.indexOf("王医生您好") < shown.indexOf("体检小结.txt") && shown.indexOf("体检小结.txt") < shown.indexOf("请连续一周"));
		// Messages to the doctor use the receiver half of the row and messages from the doctor the
		// sender half.
		assertEquals(View.VISIBLE, row(lv, "请连续一周").findViewById(R.id.mRlReceiver).getVisibility());
		assertEquals(View.VISIBLE, row(lv, "王医生您好").findViewById(R.id.mllSender).getVisibility());

		int rows = lv.getAdapter().getCount(), sent = mServer.records("messages").size();
		click(chat, R.id.mTvSend);
		waitToast("请输入内容");
		// An empty send only shows a toast: the server must have no new record.
		assertEquals(sent, mServer.records("messages").size());

		// nanoTime makes the text unique, so waitSent cannot match a record from an earlier send.
		String text = "按时服药，" + System.nanoTime();
		type(chat, R.id.mEtContent, text);
		click(chat, R.id.mTvSend);
		assertEquals("", waitSent(text).getString("attachment"));
		// waitRows also scrolls to the new last row, so last() returns it.
		waitRows(lv, ++rows);
		assertEquals(text, ((TextView) last(lv).findViewById(R.id.mTvReplayContent)).getText().toString());
		assertEquals("", ((TextView) chat.findViewById(R.id.mEtContent)).getText().toString());

		final File photo = mTmp.newFile("tongue.png");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		// Picking from the gallery uploads the file and then sends a message that points at the
		// upload; the server records image uploads as "img".
		pick(chat, "相册", gallery(photo));
		assertEquals("img", file(waitSent("请看附件", "tongue.png").getString("attachment")).getString("attachType"));
		waitRows(lv, ++rows);
		assertEquals(View.VISIBLE, last(lv).findViewById(R.id.mIvReplayImg).getVisibility());

		File doc = mTmp.newFile("血压记录.txt");
		Files.write(doc.toPath(), "早 135/85".getBytes("UTF-8"));
		pick(chat, "文件", Uri.fromFile(doc));
		assertEquals("file", file(waitSent("请看附件", "血压记录.txt").getString("attachment")).getString("attachType"));
		waitRows(lv, ++rows);
		TextView name = (TextView) last(lv).findViewById(R.id.mTvReplayContent);
		assertEquals("血压记录.txt", name.getText().toString());
		// File messages show their name underlined, marking them as clickable.
		assertTrue((name.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		text = "记录收到，" + System.nanoTime();
		type(chat, R.id.mEtContent, text);
		click(chat, R.id.mTvSend);
		waitSent(text);
		waitRows(lv, ++rows);
		assertEquals(text, ((TextView) last(lv).findViewById(R.id.mTvReplayContent)).getText().toString());
		assertEquals(View.GONE, last(lv).findViewById(R.id.mIvReplayImg).getVisibility());
		// The file row is recycled as convertView for the text row; a false click means the file's
		// click listener was not carried over.
		View fileRow = lv.getAdapter().getView(rows - 2, null, lv);
		assertFalse(lv.getAdapter().getView(rows - 1, fileRow, lv).findViewById(R.id.mTvReplayContent).performClick());

		lv.setSelection(0);
		// Scrolling to the top brings the oldest messages back into view so row() can find the
		// history's file message.
		layout();
		assertTrue(row(lv, "体检小结.txt").findViewById(R.id.mTvsendContent).performClick());
		Intent down = shadowOf(chat).getNextStartedActivity();
		assertEquals(DownAttachActivity.class.getName(), down.getComponent().getClassName());
		assertTrue(down.getStringExtra("url"), down.getStringExtra("url").startsWith("http://api.clinic.example/upload/802/"));
	}

	@Test
	public void chatTellsOfAnUnreadablePickOrAFailedUploadAndSendsTheNextTextAlone() throws Exception {
		MessageDetailActivity chat = chatWithLiHua();
		ListView lv = (ListView) chat.findViewById(R.id.mLvMsg);
		int rows = lv.getAdapter().getCount();
		// A pick whose provider gives no path cannot be read, so only a toast follows and nothing
		// is uploaded.
		pick(chat, "相册", pathless("舌苔.png"));
		assertEquals("无法读取所选文件", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pick(chat, "文件", pathless("化验单.pdf"));
		assertEquals("无法读取所选文件", ShadowToast.getTextOfLatestToast());

		File doc = mTmp.newFile("心电图.txt");
		Files.write(doc.toPath(), "窦性心律".getBytes("UTF-8"));
		// With the network cut the upload fails: the error is shown and the progress dialog must
		// already be closed.
		dropNetwork();
		pick(chat, "文件", Uri.fromFile(doc));
		waitToast("网络已断开，请检查网络设置");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Restarting the server restores the proxy port, and the fresh server must receive the
		// next text.
		mServer = StubServer.start();
		String text = "稍后再发，" + System.nanoTime();
		type(chat, R.id.mEtContent, text);
		click(chat, R.id.mTvSend);
		waitSent(text);
		waitRows(lv, ++rows);
		assertEquals(text, ((TextView) last(lv).findViewById(R.id.mTvReplayContent)).getText().toString());
	}

	@Test
	public void attachmentsOpenFullSizeAndDownload() throws Exception {
		MessageDetailActivity chat = chatWithLiHua();
		ListView lv = (ListView) chat.findViewById(R.id.mLvMsg);
		lv.setSelection(0);
		layout();
		View img = null;
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Of the visible rows, the last one that shows a sent image is taken.
			if (lv.getChildAt(i).findViewById(R.id.mIvSendImg).getVisibility() == View.VISIBLE) {
				img = lv.getChildAt(i).findViewById(R.id.mIvSendImg);
			}
		}
		// An image row reused for a text row must show the text and hide the image again.
		View photoRow = lv.getAdapter().getView(lv.getPositionForView(img), null, lv);
		View recycled = lv.getAdapter().getView(lv.getPositionForView(row(lv, "王医生您好")), photoRow, lv);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.mTvsendContent).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.mIvSendImg).getVisibility());
		View fileRow = lv.getAdapter().getView(lv.getPositionForView(row(lv, "体检小结.txt")), null, lv);
		// A file row reused for a text row must lose the file's click listener.
		assertFalse(lv.getAdapter().getView(lv.getPositionForView(row(lv, "王医生您好")), fileRow, lv).findViewById(R.id.mTvsendContent).performClick());

		assertTrue(img.performClick());
		final SimpleSampleActivity photo = next(chat, SimpleSampleActivity.class);
		assertEquals("http://www.clinic.example/img/report801.png", photo.getIntent().getStringExtra("url"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = ((ImageView) photo.findViewById(R.id.mIvPhoto)).getDrawable();
				// Drawables are compared by constant state, so the wait ends only when neither the
				// loading nor the failed placeholder is shown.
				return d != null && d.getConstantState() != photo.getResources().getDrawable(R.drawable.ico_attach_loading).getConstantState()
						&& d.getConstantState() != photo.getResources().getDrawable(R.drawable.img_failed).getConstantState();
			}
		});

		assertTrue(row(lv, "体检小结.txt").findViewById(R.id.mTvsendContent).performClick());
		final DownAttachActivity down = next(chat, DownAttachActivity.class);
		waitText(down, "体检小结.txt");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return down.findViewById(R.id.mTvOpen).isEnabled();
			}
		});
		// Once Open is enabled the download is done: the toast and 100% come with it.
		assertEquals("下载完成！", ShadowToast.getTextOfLatestToast());
		assertEquals("100%", ((TextView) down.findViewById(R.id.mTvPct)).getText().toString());
		click(down, R.id.mTvOpen);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		File got = new File(open.getData().getPath());
		// The opened file is read back from the Uri's path; its first nine characters must be the
		// content the server sent.
		assertEquals("体检小结：血压偏高", new String(Files.readAllBytes(got.toPath()), "UTF-8").substring(0, 9));
	}

	@Test
	public void aDownloadThatFailsIsToldAndOpensNothing() throws Exception {
		// Upload id 0 has no stored file, so the server's refusal must show the failure toast and
		// leave Open disabled.
		Intent gone = new Intent(RuntimeEnvironment.getApplication(), DownAttachActivity.class).putExtra("name", "旧报告.txt")
				.putExtra("url", "http://api.clinic.example/upload/0/old.txt");
		DownAttachActivity down = open(DownAttachActivity.class, gone);
		waitToast("下载失败！");
		assertFalse(down.findViewById(R.id.mTvOpen).isEnabled());
		ShadowToast.reset();
		// A URL the server does serve must also fail once the network is cut.
		dropNetwork();
		open(DownAttachActivity.class, gone.putExtra("url", file("802").getString("attachUrl")));
		waitToast("下载失败！");
	}

	private ZxMessageActivity conversations() throws Exception {
		MainActivity main = login();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.mGvMainMenu);
		// The first home menu item opens the conversation list; the item's view is built by the
		// adapter, so no layout is needed.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		final ZxMessageActivity zx = next(main, ZxMessageActivity.class);
		final ListView lv = ((PullToRefreshListView) zx.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout();
				// More than two rows means the first page of conversations has arrived.
				return lv.getAdapter().getCount() > 2;
			}
		});
		return zx;
	}

	private MessageDetailActivity chatWithLiHua() throws Exception {
		ZxMessageActivity zx = conversations();
		ListView lv = ((PullToRefreshListView) zx.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView name = (TextView) lv.getChildAt(i).findViewById(R.id.mTvName);
			if (name != null && "李华".equals(name.getText().toString())) {
				// The click position adds the first visible position, because child indexes count
				// only rows on screen.
				lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
			}
		}
		final MessageDetailActivity chat = next(zx, MessageDetailActivity.class);
		final ListView msgs = (ListView) chat.findViewById(R.id.mLvMsg);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout();
				// More than three rows means the chat history has loaded.
				return msgs.getAdapter().getCount() > 3;
			}
		});
		return chat;
	}

	private void pick(MessageDetailActivity chat, String button, Uri uri) {
		click(chat, R.id.mIBchooseMore);
		View choose = chat.findViewById(R.id.mLlButtomChoose);
		assertEquals(View.VISIBLE, choose.getVisibility());
		ArrayList<View> found = new ArrayList<View>();
		// The picker's buttons are found by their text, and the first match is clicked.
		choose.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).performClick());
		// The pick is answered with the Uri as intent data, as a gallery or file picker would.
		answer(chat, new Intent().setData(uri));
	}

	private JSONObject waitSent(final String text, final String... attachName) throws Exception {
		final JSONObject[] found = new JSONObject[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The server adds records on its own thread, while holding its lock.
				synchronized (mServer) {
					for (Object o : mServer.records("messages")) {
						JSONObject m = (JSONObject) o;
						// Matches only messages from 1001 to 2001 with this text; when a name is
						// given, the attachment's upload record must carry that name.
						if ("1001".equals(m.getString("sender")) && "2001".equals(m.getString("reciever")) && text.equals(m.getString("text"))
								&& (attachName.length == 0 || file(m.getString("attachment")) != null && attachName[0].equals(file(m.getString("attachment")).getString("attachName")))) {
							found[0] = m;
						}
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private JSONObject file(String id) {
		for (Object o : mServer.records("files")) {
			// Linear scan of the server's upload records by attachId; null when none matches.
			if (((JSONObject) o).getString("attachId").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static void waitRows(final ListView lv, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout();
				return lv.getAdapter().getCount() == count;
			}
		});
		// Selecting the last row and laying out again puts the newest row last among the list's
		// visible children.
		lv.setSelection(count - 1);
		layout();
	}

	private static View last(ListView lv) {
		// Only the visible children are searched, so this is the last row on screen, not the
		// adapter's last item.
		return lv.getChildAt(lv.getChildCount() - 1);
	}

	private static View row(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) {
				return lv.getChildAt(i);
			}
		}
		// Failing with the text makes a missing row show what was looked for.
		throw new AssertionError(text);
	}

	private static void layout() {
		// Advancing the paused main looper by 50 ms also runs delayed posts such as layout passes
		// and filter results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private String userId(String name) {
		// Looks a member up by display name; null when no record matches.
		for (Object u : mServer.records("users")) {
			if (name.equals(((JSONObject) u).getString("trueName"))) {
				return ((JSONObject) u).getString("user_id");
			}
		}
		return null;
	}

	private boolean unread(String from) {
		for (Object o : mServer.records("messages")) {
			JSONObject m = (JSONObject) o;
			// True as soon as any message from that member to 1001 has isread "0".
			if (from.equals(m.getString("sender")) && "1001".equals(m.getString("reciever")) && "0".equals(m.getString("isread"))) {
				return true;
			}
		}
		return false;
	}
}
