/*
 * Shrinks a bitmap by recompressing it as JPEG toward 100 KB and downsampling on decode. Also
 * clips a bitmap to rounded corners on a new transparent canvas, leaving the input unchanged.
 */
package com.weldavex.dr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class MyBitmapUtil {

	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 per pass from 100 until the output is at most 100 KB or quality
		// reaches 10, so at most nine extra encodes run.
		while (baos.size() > 100 * 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An integer ratio to the size limits, never below 1: an image 2.5 times the max width and
		// within the height limit gives 2.
		options.inSampleSize = Math.max(1, Math.max(image.getWidth() / ImageLoaderOptions.MAX_IMAGE_WIDTH, image.getHeight() / ImageLoaderOptions.MAX_IMAGE_HEIGHT));
		byte[] bytes = baos.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		// Falls back to the original bitmap when decoding fails.
		return bitmap == null ? image : bitmap;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the opaque rounded rectangle was drawn, so the
		// corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
