/*
 * Converts dp to pixels using the ScreenConfig density, rounding to nearest by adding 0.5 before
 * truncating: 7dp at density 1.5 gives 11px. The other three methods are aliases of dp2px.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;

public final class DensityUtil {
	public static int dp2px(float dp, Activity activity) {
		ScreenConfig screenConfig = ScreenConfig.getInstance(activity);
		return (int) (dp * screenConfig.density + 0.5f);
	}

	public static int dipToPx(float dp, Activity activity) {
		return dp2px(dp, activity);
	}

	public static int dip2px(float dp, Activity activity) {
		return dp2px(dp, activity);
	}

	public static int dpToPx(float dp, Activity activity) {
		return dp2px(dp, activity);
	}
}
