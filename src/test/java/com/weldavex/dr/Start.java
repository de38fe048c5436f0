/*
 * Starts StubServer and looks up the launcher activity through the package manager. It then builds
 * that activity through setup and visible and idles the main looper so posted work runs. Finally
 * it draws the decor view into a bitmap, saves it as target/start.png and prints the texts on
 * screen.
 */
package com.weldavex.dr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubs.server.StubServer;

/** The host's part of the start: runs the manifest's launcher activity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> clazz = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(clazz, launcher).setup().visible().get();
		ShadowLooper.idleMainLooper();
		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a width or height of 0, so the decor view must already be laid out;
		// visible() attaches it to a window first.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + clazz.getName() + "; screenshot target/start.png; on screen:\n" + JobSupport.texts(decor));
	}
}
