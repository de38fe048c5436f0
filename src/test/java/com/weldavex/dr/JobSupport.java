/*
 * Base for the Robolectric screen tests: starts the StubServer and clears the remembered login
 * before each test, and after each test waits until the app's shared Volley queue has no requests
 * left. All waiting goes through waitFor, which idles the main looper and polls a condition, so
 * server replies are handled on the test thread. The other helpers build on it: they open
 * activities, follow the activity each screen starts, answer pickers with content served by
 * registered providers, read the texts on screen, and cut and restore the network. Tests call
 * these in user order, for example login, then next, then click and waitText.
 */
package com.weldavex.dr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.dr.http.VolleyRequest;
import com.weldavex.dr.ui.LoginNextActivity;
import com.weldavex.dr.util.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** Runs the app's screens against the stand-in server, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
	/**
	 * The doctor account that login() uses; the tests expect the server to know it as user 1001.
	 */
	public static final String DOCTOR_MOBILE = "13800000001", DOCTOR_PWD = "123456";

	protected StubServer mServer;

	@Before
	public void startServer() {
		// Each test gets a fresh server and its records; tests that drop the network start it
		// again to restore the proxy port.
		mServer = StubServer.start();
		LoginHelper helper = LoginHelper.getInstance(RuntimeEnvironment.getApplication());
		// Clearing the stored name and password stops a login from an earlier test from carrying
		// into this one.
		helper.setLastLoginName("");
		helper.setLastLoginPwd("");
	}

	/**
	 * Lets the replies still on their way arrive before the looper is reset: Volley holds back a
	 * GET while the same URL is in flight, and the app's queue outlives each test.
	 */
	@After
	public void drainReplies() throws Exception {
		// Both fields are private and read by reflection: the app's static queue, and the set
		// Volley keeps of requests still in flight.
		RequestQueue queue = ReflectionHelpers.getStaticField(VolleyRequest.class, "mQueue");
		final Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Volley guards this set by locking it, and its threads change it while the test
				// polls, so reads take the same lock.
				synchronized (current) {
					return current.isEmpty();
				}
			}
		});
	}

	/** Idles the main looper until the condition holds, letting replies from the server arrive. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds; the condition is checked before the deadline, so a condition
		// that turns true at the last poll still passes.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Handling queued main-looper work first lets replies that have already come in reach
			// the app before the condition is read.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep lets the server and network threads make progress between polls.
			Thread.sleep(10);
		}
	}

	/** Pulls the list up, then waits until the next page has arrived or loading more has been switched off. */
	public static void pullUp(final PullToRefreshListView ptr) throws Exception {
		// The count is taken before the pull, so any change in the adapter size marks the page as
		// done.
		final int shown = ptr.getRefreshableView().getAdapter().getCount();
		startPullUp(ptr);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// DISABLED mode counts as done too, because that is how the list shows there is
				// nothing more to load.
				return ptr.getMode() == PullToRefreshBase.Mode.DISABLED || ptr.getRefreshableView().getAdapter().getCount() != shown;
			}
		});
	}

	/** Pulls the list up while the network is down, and waits for the failure's message; then the network is back. */
	public static void failedPullUp(PullToRefreshListView ptr, String failure) throws Exception {
		dropNetwork();
		try {
			// Old toasts are cleared so an earlier copy of the same message cannot end the wait
			// early.
			ShadowToast.reset();
			startPullUp(ptr);
			waitToast(failure);
		} finally {
			// Runs even when the wait fails, so later steps and tests are not left with the
			// network cut.
			StubServer.start();
		}
	}

	/** Calls the list's pull-up listener, as a pull past its end does. */
	@SuppressWarnings("unchecked")
	public static void startPullUp(PullToRefreshListView ptr) {
		// The private listener field is invoked directly, which triggers loading without
		// simulating a drag gesture.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(ptr, "mOnRefreshListener2").onPullUpToRefresh(ptr);
	}

	public static <T extends Activity> T open(Class<T> clazz, Intent intent) {
		// setup() takes the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> clazz) {
		return open(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
	}

	/** Waits for the given activity to start the expected one (passing over other starts), and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(final Activity from, final Class<T> expected) throws Exception {
		final Intent[] started = new Intent[1];
		final StringBuilder seen = new StringBuilder();
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Each poll takes one intent off the activity's queue, or off the
					// application's queue if the activity has none, since a start may go through
					// either context.
					Intent i = shadowOf(from).getNextStartedActivity();
					if (i == null) {
						i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					}
					if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
						started[0] = i;
					} else if (i != null) {
						// Starts of other activities are passed over but kept, so a timeout can
						// say what was started instead.
						seen.append(i).append(' ');
					}
					return started[0] != null;
				}
			});
		} catch (AssertionError e) {
			// The timeout from waitFor is turned into a message naming the expected class and
			// every start seen.
			throw new AssertionError(expected.getName() + " not started; started: " + seen);
		}
		return open(expected, started[0]);
	}

	/** Clicks the view, then waits for the activity that this starts, and opens it. */
	public static <T extends Activity> T next(Activity from, Class<T> expected, int clicked) throws Exception {
		click(from, clicked);
		return next(from, expected);
	}

	/** The activity's latest request for a result (a picker, the camera, the crop), or null. */
	public static ShadowActivity.IntentForResult pick(Activity a) {
		// Idling first lets a click's posted work make its request before the queue is read.
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult pick;
		do {
			pick = shadowOf(a).getNextStartedActivityForResult();
		} while (pick != null && pick.requestCode < 0);
		return pick;
	}

	/** Answers the activity's latest request for a result, as the picker or the crop would; returns the request. */
	public static Intent answer(Activity a, Intent data) {
		ShadowActivity.IntentForResult pick = pick(a);
		assertNotNull(pick);
		// RESULT_OK plus the given data is delivered to the activity's result handler, and the
		// looper is idled so the screen reacts before returning.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
		return pick.intent;
	}

	/** A small picture, as a gallery would hand over. */
	public static File photo() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(f);
		// A blank 40 by 40 ARGB bitmap encoded as PNG, enough for code that decodes or uploads an
		// image.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Serves the picture as the media store does, at the Uri that a gallery hands over. */
	public static Uri gallery(File picture) {
		// The row carries a DATA column with the file's path, so code that resolves a Uri to a
		// path through the media store finds the file.
		return provide("media", "content://media/external/images/media/7", "image/png",
				new String[] {BaseColumns._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE},
				new Object[] {7, picture.getPath(), picture.getName(), "image/png"});
	}

	/** A document, as a document provider hands it over: a name and a size, but no path column. */
	public static Uri pathless(String name) {
		// With only display name and size, here 3 bytes, a lookup of a path column finds nothing;
		// tests use this to reach the unreadable-file branch.
		return provide("com.android.providers.media.documents", "content://com.android.providers.media.documents/document/image%3A7",
				"application/octet-stream", new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, new Object[] {name, 3});
	}

	/** Registers a content provider at the authority that answers every query with the one row. */
	private static Uri provide(String authority, String uri, final String type, final String[] columns, final Object[] row) {
		// Registering again at the same authority replaces the earlier provider.
		ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			// Projection, selection and order are ignored, and a new cursor with the same single
			// row is built on every query.
			public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				c.addRow(row);
				return c;
			}

			public String getType(Uri uri) {
				return type;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String sel, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String sel, String[] args) {
				return 0;
			}
		});
		return Uri.parse(uri);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		// performClick returns true only when a click listener ran, so this also checks that the
		// view is wired.
		assertTrue(v.performClick());
	}

	/** Presses and releases the Back key on the screen. */
	public static void pressBack(Activity a) {
		// Both the down and the up event are sent, since a screen may react to either.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Sets the field's text directly, so text watchers fire but no keys are typed.
	 */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares with the latest toast only, so a later toast with other text hides an
				// earlier match.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the screen shows the text. */
	public static void waitText(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Searches the whole window from the decor view, so text in any visible part of
				// the screen counts.
				return texts(a.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** All the texts that the view and its children show. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// The root is read whatever its visibility; only its children are filtered.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// GONE and INVISIBLE children are skipped with all their descendants, so hidden
				// rows and views do not count as shown.
				if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
					sb.append(texts(g.getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}

	/** Logs in as the given account through the log-in screen; returns the home screen. */
	public static MainActivity login(String mobile, String pwd) throws Exception {
		LoginNextActivity login = open(LoginNextActivity.class);
		type(login, R.id.mEtNumber, mobile);
		type(login, R.id.mEtPwd, pwd);
		click(login, R.id.mTvLogin);
		// Only returns once the log-in screen starts MainActivity, so a refused login fails with a
		// timeout naming what was started.
		return next(login, MainActivity.class);
	}

	/** Points the app at a port where nothing listens, as when the network drops; StubServer.start() sets it back. */
	static void dropNetwork() throws Exception {
		// Binding to port 0 gets a free port from the system; closing it straight away leaves a
		// port with nothing listening.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Requests that go through the proxy on this port are then refused, which the app sees as
		// a lost network.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
	}

	public static MainActivity login() throws Exception {
		return login(DOCTOR_MOBILE, DOCTOR_PWD);
	}
}
