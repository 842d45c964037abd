/*
 * Converts dp to pixels with the current display density, rounding to nearest.
 */
package com.bramelio.plugin.utils;

import com.bramelio.plugin.core.ContextHolder;

public final class DensityUtils {
    
    public static int dpToPx(float dpValue) {
        final float scale = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        // Example: 10dp at density 1.5 is 15 + 0.5, truncated to 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
