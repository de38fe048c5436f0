/*
 * Starts camera, gallery and crop intents for a result, and keeps the newest image file in the
 * public static field file. btnTakeCamre and saveMyBitmap each replace that field, so a caller
 * should read it in onActivityResult before starting another capture or save. The field is null
 * before the first capture or save.
 */
package com.weldavex.dr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CamreaAndChoosePicUtil {
	public static File file;

	public static void btnTakeCamre(Activity activity, int requestCode) {
		// The path is chosen before the camera starts, so it is already known when the result
		// returns.
		file = newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void btnChoosePhotoFrom(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startPhotoZoom(Uri uri, Activity activity, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// Asks the crop screen for a 300 by 300 square, returned inline as a bitmap extra rather
		// than written to a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getPath(Context context, Uri uri) {
		return FileUtils.getPath(context, uri);
	}

	public static void saveMyBitmap(Bitmap bitmap) throws IOException {
		File f = newFile();
		FileOutputStream out = new FileOutputStream(f);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		// Assigned only after the write and close succeed, so a failed save leaves the previous
		// file in place.
		file = f;
	}

	private static File newFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "weldavex");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
