/*
 * Builds every background on demand from GradientDrawable or StateListDrawable, so each call
 * returns a fresh object that can be changed separately. All public methods pass a name and a
 * corner radius to kind. Names that kind does not know, such as "panel", "dialog" and "item", fall
 * through to the white box with a grey border. Methods that take a Context convert 5 dp to pixels;
 * those without one use a raw 6 px radius.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of the cashier pages built in code: the page (light grey), panels and dialogs (white,
 * rounded, grey border), list items, tabs, the orange discount and tag labels, and the grid
 * selector (blue while pressed). The callers of several generations ask for them by their own names.
 */
public final class BackgroundDrawables {
	/**
	 * Colours are opaque ARGB values, with alpha in the top byte.
	 */
	private static final int PAGE = 0xFFF0F0F0;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BORDER = 0xFFCCCCCC;
	private static final int ORANGE = 0xFFFF6600;
	private static final int PRESSED = 0xFF9BC8F0;
	private static final int TAB_TOP = 0xFFFAFAFA;
	private static final int TAB_BOTTOM = 0xFFDDDDDD;
	private static final int ALT = 0xFFF7F7F7;

	private BackgroundDrawables() {
	}

	private static GradientDrawable box(int fill, int border, float radius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		// A border of 0 means no stroke, so a fully transparent border colour cannot be asked for.
		// The stroke is always 1 px wide.
		if (border != 0) {
			d.setStroke(1, border);
		}
		d.setCornerRadius(radius);
		return d;
	}

	private static float dp(Context context, float dp) {
		// Converts with the screen density, so 5 dp at density 2.0 gives a 10 px radius.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	private static Drawable kind(String kind, float radius) {
		if ("page".equals(kind)) {
			return box(PAGE, 0, 0);
		} else if ("tag".equals(kind)) {
			return box(ORANGE, 0, radius);
		} else if ("tab".equals(kind)) {
			// The tab gradient runs from top to bottom and ignores the radius argument.
			GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { TAB_TOP, TAB_BOTTOM });
			d.setStroke(1, BORDER);
			return d;
		} else if ("itemAlt".equals(kind)) {
			return box(ALT, BORDER, radius);
		} else if ("selector".equals(kind)) {
			StateListDrawable d = new StateListDrawable();
			// StateListDrawable uses the first matching state set. The pressed and selected looks
			// must therefore come before the empty set, which matches every state and acts as the
			// fallback.
			d.addState(new int[] { android.R.attr.state_pressed }, box(PRESSED, BORDER, radius));
			d.addState(new int[] { android.R.attr.state_selected }, box(PRESSED, BORDER, radius));
			d.addState(new int[0], box(WHITE, BORDER, radius));
			return d;
		}
		// This default white box covers "panel", "dialog", "item" and any other unknown name.
		return box(WHITE, BORDER, radius);
	}

	public static Drawable alternateBackground(Context context) {
		return kind("itemAlt", dp(context, 5));
	}

	public static Drawable cardBackground(Context context) {
		// Several public names map to the same kind and radius, so changing the look of one kind
		// changes all of them.
		return kind("panel", dp(context, 5));
	}

	public static Drawable createDialogBackground(Context context) {
		return kind("dialog", dp(context, 5));
	}

	public static Drawable createInputPanelBackground(Context context) {
		return kind("panel", dp(context, 5));
	}

	public static Drawable createRootBackground(Context context) {
		return kind("page", 0);
	}

	public static Drawable createTagBackground(Context context) {
		return kind("tag", dp(context, 5));
	}

	public static Drawable defaultBackground(Context context) {
		return kind("item", dp(context, 5));
	}

	public static Drawable dialogBackground(Context context) {
		return kind("dialog", dp(context, 5));
	}

	public static Drawable discountBackground(Context context) {
		return kind("tag", dp(context, 5));
	}

	public static Drawable discountLabelBackground(Context context) {
		return kind("tag", dp(context, 5));
	}

	public static Drawable formBackground(Context context) {
		return kind("panel", dp(context, 5));
	}

	public static Drawable getCardBackground(Context context) {
		return kind("panel", dp(context, 5));
	}

	public static Drawable getItemBackground(Context context) {
		return kind("item", dp(context, 5));
	}

	public static Drawable getPageBackground(Context context) {
		return kind("page", 0);
	}

	public static Drawable getTabBackground(Context context) {
		return kind("tab", 0);
	}

	public static Drawable inputGroupBackground(Context context) {
		return kind("panel", dp(context, 5));
	}

	public static Drawable mainBackground(Context context) {
		return kind("page", 0);
	}

	public static Drawable pageBackground(Context context) {
		return kind("page", 0);
	}

	public static Drawable panelBackground(Context context) {
		return kind("panel", dp(context, 5));
	}

	public static Drawable payViewBackground(Context context) {
		return kind("dialog", dp(context, 5));
	}

	public static Drawable tabBackground(Context context) {
		return kind("tab", 0);
	}

	public static Drawable tagBackground(Context context) {
		return kind("tag", dp(context, 5));
	}

	public static Drawable createDenoBackground() {
		// There is no Context here, so 6 is a pixel radius that does not scale with density.
		return kind("selector", 6);
	}

	public static Drawable createGridSelector() {
		return kind("selector", 6);
	}

	public static Drawable denoBackground() {
		return kind("selector", 6);
	}

	public static Drawable denominationBackground() {
		// Unlike the other no-Context denomination methods, this one has no pressed state; it is
		// the plain bordered box.
		return kind("panel", 6);
	}

	public static Drawable get() {
		return kind("item", 6);
	}

	public static Drawable getBackground() {
		return kind("item", 6);
	}

	public static Drawable getDefault() {
		return kind("item", 6);
	}

	public static Drawable getDefaultBackground() {
		return kind("item", 6);
	}

	public static Drawable getGridSelector() {
		return kind("selector", 6);
	}

	public static Drawable getItemNormalBackground() {
		return kind("item", 6);
	}

	public static Drawable getNormalBackground() {
		return kind("item", 6);
	}

	public static Drawable getNormalButtonBackground() {
		return kind("item", 6);
	}

	public static Drawable gridSelector() {
		return kind("selector", 6);
	}

	public static Drawable getButtonBackground() {
		// The button background is the grid selector, blue while pressed or selected.
		return kind("selector", 6);
	}

	public static Drawable unselectedBackground() {
		// This is the plain item box, with no selected state despite the name.
		return kind("item", 6);
	}
}
