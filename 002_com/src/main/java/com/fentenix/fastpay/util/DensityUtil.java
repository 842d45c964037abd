package com.fentenix.fastpay.util;

import android.app.Activity;

public final class DensityUtil {
  public static int dipToPx(float f, Activity activity) {
    float density = (ScreenInfo.getInstance(activity)).density;
    return (int)(0.5F + f * density);
  }
}
