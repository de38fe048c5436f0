// Stand-in for MPAndroidChart 2.x's Utils: keeps the display metrics for dp sizes.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Utils {

	private static DisplayMetrics sMetrics;

	public static void init(Resources res) {
		sMetrics = res.getDisplayMetrics();
	}

	public static float convertDpToPixel(float dp) {
		return sMetrics == null ? dp : dp * sMetrics.density;
	}
}
