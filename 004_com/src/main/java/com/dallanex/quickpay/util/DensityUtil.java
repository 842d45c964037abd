package com.dallanex.quickpay.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the pages built in code.
 */
public final class DensityUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return dipToPx(context, dip);
    }
}
