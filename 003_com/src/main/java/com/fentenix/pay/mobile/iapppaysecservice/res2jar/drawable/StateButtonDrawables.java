/*
 * Builds state-dependent button backgrounds. createStateList maps pressed and focused states to
 * one drawable and all other states to another. createOrangeButton makes two orange gradient
 * rectangles and combines them through createStateList.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;

public final class StateButtonDrawables {

    public static StateListDrawable createStateList(Drawable normal, Drawable pressed) {
        StateListDrawable sld = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so the pressed and
        // focused entries must stay ahead of the enabled-only and empty ones. Example: a pressed,
        // enabled button matches the second entry and shows pressed, while a plain enabled button
        // falls through to the enabled entry and shows normal.
        sld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressed);
        sld.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
    
        // Focused or pressed alone also selects pressed, so a disabled button that is focused or
        // pressed still shows the pressed look.
        sld.addState(new int[]{android.R.attr.state_focused}, pressed);
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
    
        sld.addState(new int[]{android.R.attr.state_enabled}, normal);
    
        // The empty state set matches any state and is the fallback, e.g. for a disabled,
        // unfocused button.
        sld.addState(new int[]{}, normal);
        return sld;
    }

    public static StateListDrawable createOrangeButton(Context context) {
        int[] colors = new int[] { Color.parseColor("#fef5e5"), Color.parseColor("#fbdaa2"), Color.parseColor("#f8b94f") };
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        g.setShape(GradientDrawable.RECTANGLE);
        g.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(context));
        g.setStroke(1, Color.parseColor("#d7b475"));
        GradientDrawable normal = g;

        // The pressed look uses darker fill colours but the same border and corners, so only the
        // fill changes when the state switches.
        int pressedColors[] = new int[] { Color.parseColor("#f8e4bb"), Color.parseColor("#f0cf8d"), Color.parseColor("#e6bd6b") };
        GradientDrawable g2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
        g2.setShape(GradientDrawable.RECTANGLE);
        g2.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(context));
        g2.setStroke(1, Color.parseColor("#d7b475"));
        GradientDrawable pressed = g2;
        return createStateList(normal, pressed);
    }
}
