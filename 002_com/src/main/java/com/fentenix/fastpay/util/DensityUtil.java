/*
 * Converts dip to pixels using ScreenConfig's density, adding 0.5 so the int cast rounds to
 * nearest.
 */
package com.fentenix.fastpay.util;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ScreenConfig;

public final class DensityUtil {
  public static int dipToPx(float f, Activity activity) {
    float density = (ScreenConfig.getInstance(activity)).density;
    return (int)(0.5F + f * density);
  }
}
