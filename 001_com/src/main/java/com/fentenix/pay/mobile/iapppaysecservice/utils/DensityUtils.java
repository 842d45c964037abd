package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与像素换算；dpToPx、dipToPx、toPixels 是调用方对同一换算的不同叫法
 */
public final class DensityUtils {

	public static int dpToPx(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(float dp, Context context) {
		return dpToPx(dp, context);
	}

	public static int toPixels(float dp, Context context) {
		return dpToPx(dp, context);
	}

	/** 按钮文字大小(sp)：窄屏 16，其余 20 */
	public static float getTextSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < 360 ? 16 : 20;
	}

	public static float getButtonTextSize(Context context) {
		return getTextSize(context);
	}
}
