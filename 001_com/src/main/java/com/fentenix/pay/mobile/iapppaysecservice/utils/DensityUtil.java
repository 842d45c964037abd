package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;

public final class DensityUtil {
	public static int dp2px(float dp, Activity activity) {
		ScreenConfig screenConfig = ScreenConfig.getInstance(activity);
		return (int) (dp * screenConfig.density + 0.5f);
	}
}
