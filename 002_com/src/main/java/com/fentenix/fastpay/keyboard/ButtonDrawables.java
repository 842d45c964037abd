/*
 * Builds the rounded gradient backgrounds used for keyboard keys, plus a tinted overlay. Each
 * public factory pairs a top-to-bottom normal gradient with the shared blue pressed gradient
 * through buildStateList, so only the normal colours differ between key styles. Corner radii are
 * converted from 5dp to pixels with the given activity, so the activity must be non-null.
 */
package com.fentenix.fastpay.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;

import com.fentenix.fastpay.util.DensityUtil;

public final class ButtonDrawables {
    /**
     * Returns a new translucent black colour drawable on each call; nothing is cached.
     */
    static ColorDrawable createOverlay() {
	ColorDrawable overlay = new ColorDrawable(Color.parseColor("#55000000"));
	return overlay;
    }

    /**
     * A new pressed gradient is built on each call, so each state list owns its own instance.
     */
    private static Drawable createPressedButton(Activity activity) {

	int[] pressdToRgb = new int[] { Color.parseColor("#5cace5"),
		Color.parseColor("#2881bc"), Color.parseColor("#1473b1") };

	GradientDrawable pressdToBg = new GradientDrawable(Orientation.TOP_BOTTOM,
		pressdToRgb);
	pressdToBg.setShape(GradientDrawable.RECTANGLE);
	pressdToBg.setCornerRadius(DensityUtil.dipToPx(5.0f, activity));

	return pressdToBg;
    }

    public static StateListDrawable createNormalButton(Activity activity) {

	int[] normalRgb = new int[] { Color.parseColor("#e4edf4"),
		Color.parseColor("#c1cad7") };

	GradientDrawable normalToBg = new GradientDrawable(Orientation.TOP_BOTTOM,
		normalRgb);
	normalToBg.setShape(GradientDrawable.RECTANGLE);
	normalToBg.setCornerRadius(DensityUtil.dipToPx(5.0f, activity));
	Drawable pressedDrawable = createPressedButton(activity);
	return buildStateList(normalToBg, pressedDrawable);

    }

    public static StateListDrawable createGreyButton(Activity activity) {
	int[] normalTorgb = new int[] { Color.parseColor("#b5c6d6"),
		Color.parseColor("#7b929d"), Color.parseColor("#95a8b6") };

	GradientDrawable normalToBg = new GradientDrawable(Orientation.TOP_BOTTOM,
		normalTorgb);
	normalToBg.setShape(GradientDrawable.RECTANGLE);
	normalToBg.setCornerRadius(DensityUtil.dipToPx(5.0f, activity));
	Drawable pressedDrawable = createPressedButton(activity);
	return buildStateList(normalToBg, pressedDrawable);
    }

    private static StateListDrawable buildStateList(Drawable defaultDrawable,
	    Drawable pressedDrawable) {
	// StateListDrawable picks the first entry whose states all match, so the focused and pressed
	// entries must stay above the enabled and empty fallbacks, or the default would always win.
	StateListDrawable states = new StateListDrawable();
	states.addState(new int[] { android.R.attr.state_enabled,
		android.R.attr.state_focused }, pressedDrawable);
	states.addState(new int[] { android.R.attr.state_pressed,
		android.R.attr.state_enabled }, pressedDrawable);
	states.addState(new int[] { android.R.attr.state_focused },
		pressedDrawable);
	states.addState(new int[] { android.R.attr.state_pressed },
		pressedDrawable);
	states.addState(new int[] { android.R.attr.state_enabled },
		defaultDrawable);
	// The empty state set matches anything, including disabled buttons, which therefore show the
	// default drawable.
	states.addState(new int[] {}, defaultDrawable);

	return states;
    }
}
