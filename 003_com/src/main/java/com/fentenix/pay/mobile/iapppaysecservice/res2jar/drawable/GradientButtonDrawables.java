/*
 * Builds button backgrounds in code. Each factory returns a new rectangular GradientDrawable with
 * a three-colour top-to-bottom gradient, corners rounded by the 5dp value from DeviceInfoUtils,
 * and a one-pixel border. Because a new drawable is made on every call, each view gets its own
 * instance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;

public final class GradientButtonDrawables {
    public static Drawable createBlueButton(Context context) {
        int[] colors = new int[] { Color.parseColor("#edf7fb"), Color.parseColor("#b3d2e7"), Color.parseColor("#acc8db") };
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        g.setShape(GradientDrawable.RECTANGLE);
        g.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(context));
        // The stroke width is in pixels, so the border stays one pixel at every screen density,
        // while the corner radius is converted from dp.
        g.setStroke(1, Color.parseColor("#3d627b"));
        return g;
    }

    public static Drawable createGrayButton(Context context) {
        int[] colors = new int[] { Color.parseColor("#fbfbfb"), Color.parseColor("#FFFFFF"), Color.parseColor("#fbfbfb") };
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        g.setShape(GradientDrawable.RECTANGLE);
        g.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(context));
        g.setStroke(1, Color.parseColor("#b2b1b1"));
        return g;
    }
}
