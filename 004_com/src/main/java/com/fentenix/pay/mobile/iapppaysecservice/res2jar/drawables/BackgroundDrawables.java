/*
 * Builds the rounded-rectangle backgrounds used by the payment screens. A few createX methods
 * build GradientDrawables directly. The rest reduce to nine private roles, seven of which pass a
 * fixed colour set to ButtonDrawables.box or ButtonDrawables.states. Many public names are aliases
 * of one role, so changing a role changes every alias. Methods without a Context pass null to the
 * role.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

public final class BackgroundDrawables {
	
    /**
     * The stroke width is in raw pixels, since setStroke takes px, while the corner radius is
     * converted from dip. The border therefore stays 4 px on any screen density.
     */
    public static Drawable createBorderedBox(Context context) {
		final int borderWidth = 4;
		
		// Setup the box.
		GradientDrawable box = new GradientDrawable();
		box.setShape(GradientDrawable.RECTANGLE);
		box.setCornerRadius(ToolUtils.dipToPx(context, 3));
		
		box.setColor(Color.parseColor("#f8f8f8"));
		box.setStroke(borderWidth, Color.parseColor("#2b9ae2"));

		return box;
	}
    
    public static Drawable createBlueGradient(Context context) {
    	// The three colours are spread evenly from top to bottom, and a new drawable is made on
    	// every call.
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#edf7fb"),
    				Color.parseColor("#b3d2e7"),
    				Color.parseColor("#acc8db")});
    	box.setShape(GradientDrawable.RECTANGLE);
    	box.setCornerRadius(ToolUtils.dipToPx(context, 5));
    	box.setStroke(1, Color.parseColor("#3d627b"));
    	
    	return box;
    }
    
    public static Drawable createLightGradient(Context context) {
    	// Built the same way as createBlueGradient, using a light grey ramp whose border matches
    	// its last stop.
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#F7F7F7"),
    				Color.parseColor("#E6E6E6"),
    				Color.parseColor("#DDDDDD")});
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(ToolUtils.dipToPx(context, 5));
        box.setStroke(1, Color.parseColor("#DDDDDD"));
        
    	return box;
    }
    
    public static Drawable createWhiteBox(Context context) {
    	// All three stops are the same white, so the gradient renders as a flat fill.
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#FFFFFF"),
    				Color.parseColor("#FFFFFF"),
    				Color.parseColor("#FFFFFF")});
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(ToolUtils.dipToPx(context, 5));
        box.setStroke(1, Color.parseColor("#D5D5D5"));
        
    	return box;
    }
    
    public static Drawable createFadedBox(Context context) {
    	// The stops go light, white, light, so the box is slightly darker at the top and bottom
    	// than in the middle.
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#fbfbfb"),
    				Color.parseColor("#FFFFFF"),
    				Color.parseColor("#fbfbfb")});
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(ToolUtils.dipToPx(context, 5));
        box.setStroke(1, Color.parseColor("#b2b1b1"));
        
    	return box;
    }

    // 001 收银台各页面的背景：页面浅灰底，面板与对话框白底灰边圆角，输入框获得焦点时描蓝边，
    // 可选条目与格子按下或选中时浅蓝底，优惠标签红底，标题栏蓝色渐变。

    private static final int PAGE = Color.parseColor("#f0f0f0");
    /**
     * Shared by panel, dialog, edit and item as their unfocused border colour.
     */
    private static final int BORDER = Color.parseColor("#c8c8c8");
    /**
     * Used as the border of focused edits and selected items; it has the same value as the
     * createBorderedBox stroke.
     */
    private static final int FOCUS = Color.parseColor("#2b9ae2");
    private static final int SELECTED = Color.parseColor("#d8ecfa");
    private static final int DISCOUNT = Color.parseColor("#e84a3c");

    private static Drawable page(Context context) {
        // The arguments are fill colour, border colour and a per-role number: 0 here, 3 for tag
        // and edit, 4 for item, 5 for panel and 8 for dialog. For example, panel and dialog differ
        // only by 5 versus 8.
        return ButtonDrawables.box(context, PAGE, 0, 0);
    }

    private static Drawable panel(Context context) {
        return ButtonDrawables.box(context, Color.WHITE, BORDER, 5);
    }

    private static Drawable dialog(Context context) {
        return ButtonDrawables.box(context, Color.WHITE, BORDER, 8);
    }

    private static Drawable tag(Context context) {
        return ButtonDrawables.box(context, DISCOUNT, 0, 3);
    }

    private static Drawable edit(Context context) {
        // For edit, item and grid alike, the unhighlighted box is passed first and the FOCUS- or
        // SELECTED-coloured box second.
        return ButtonDrawables.states(ButtonDrawables.box(context, Color.WHITE, BORDER, 3),
                ButtonDrawables.box(context, Color.WHITE, FOCUS, 3));
    }

    private static Drawable item(Context context) {
        return ButtonDrawables.states(ButtonDrawables.box(context, Color.WHITE, BORDER, 4),
                ButtonDrawables.box(context, SELECTED, FOCUS, 4));
    }

    private static Drawable grid(Context context) {
        // The first box has a transparent fill and no border; only the second carries the SELECTED
        // fill.
        return ButtonDrawables.states(ButtonDrawables.box(context, Color.TRANSPARENT, 0, 0),
                ButtonDrawables.box(context, SELECTED, 0, 0));
    }

    private static Drawable titleBar(Context context) {
        // Built fresh on each call with two stops and no corner radius or stroke; the context is
        // not used.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { Color.parseColor("#3aa8ee"), Color.parseColor("#1f77b3") });
    }

    private static Drawable button(Context context) {
        // Delegates entirely to ButtonDrawables; none of this class's colour constants are used.
        return ButtonDrawables.getButtonBackground(context);
    }

    public static Drawable create(Context context) {
        // create, createRootBackground, getPageBackground, pageBackground, get, getBackground and
        // getDefaultBackground all return page.
        return page(context);
    }

    public static Drawable createInputPanelBackground(Context context) {
        // The input-panel, panel, card, card-panel and input-group methods all return panel.
        return panel(context);
    }

    public static Drawable createPanelBackground(Context context) {
        return panel(context);
    }

    public static Drawable createRootBackground(Context context) {
        return page(context);
    }

    public static Drawable createTagBackground(Context context) {
        // Tag, badge and discount backgrounds are all the same DISCOUNT box.
        return tag(context);
    }

    public static Drawable dialogBackground(Context context) {
        return dialog(context);
    }

    public static Drawable editTextBackground(Context context) {
        return edit(context);
    }

    public static Drawable getBadgeBackground(Context context) {
        return tag(context);
    }

    public static Drawable getCardBackground(Context context) {
        return panel(context);
    }

    public static Drawable getCardPanelBackground(Context context) {
        return panel(context);
    }

    public static Drawable getDialogBackground(Context context) {
        return dialog(context);
    }

    public static Drawable getDiscountBackground(Context context) {
        return tag(context);
    }

    public static Drawable getEditTextBackground(Context context) {
        return edit(context);
    }

    public static Drawable getInputGroupBackground(Context context) {
        return panel(context);
    }

    public static Drawable getItemBackground(Context context) {
        // item is also returned by the deno and normal background methods below.
        return item(context);
    }

    public static Drawable getPageBackground(Context context) {
        return page(context);
    }

    public static Drawable getTitleBarBackground(Context context) {
        return titleBar(context);
    }

    public static Drawable pageBackground(Context context) {
        return page(context);
    }

    public static Drawable getButtonBackground(Context context) {
        return button(context);
    }

    public static Drawable createDenoBackground() {
        // Passes null where the Context-taking variants pass a Context; the result depends on how
        // ButtonDrawables.box handles a null Context.
        return item(null);
    }

    public static Drawable denoBackground() {
        return item(null);
    }

    public static Drawable normalDenoBackground() {
        return item(null);
    }

    public static Drawable get() {
        return page(null);
    }

    public static Drawable getBackground() {
        return page(null);
    }

    public static Drawable getDefaultBackground() {
        return page(null);
    }

    public static Drawable getNormalBackground() {
        return item(null);
    }

    public static Drawable itemNormal() {
        return item(null);
    }

    public static Drawable normalBackground() {
        return item(null);
    }

    public static Drawable createGridSelector() {
        // createGridSelector, getGridSelector, gridSelector and selector are four names for the
        // same grid role.
        return grid(null);
    }

    public static Drawable getGridSelector() {
        return grid(null);
    }

    public static Drawable gridSelector() {
        return grid(null);
    }

    public static Drawable selector() {
        return grid(null);
    }
}
