/*
 * Caches the display density of the Activity passed to the first getInstance call; later calls
 * ignore their argument.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's density, read once from the first Activity's display metrics.
 */
public final class ScreenConfig {
	private static ScreenConfig instance;
	/**
	 * Scale of one dp in pixels, such as 2.0 on a screen where 1dp draws as 2px.
	 */
	public float density;

	private ScreenConfig(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		density = dm.density;
	}

	public static synchronized ScreenConfig getInstance(Activity activity) {
		if (instance == null) {
			instance = new ScreenConfig(activity);
		}
		return instance;
	}
}
