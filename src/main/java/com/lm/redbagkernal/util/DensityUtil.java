/*
 * Reads the screen's density factor from the activity's display: 1.0 at 160 dpi and 2.0 at 320
 * dpi.
 */
package com.lm.redbagkernal.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

	public static float getDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
}
