/*
 * Builds every cashier button, item and link background in code, with no image resources. box
 * makes one rounded GradientDrawable scaled by screen density, states pairs a normal and a
 * highlighted drawable in a StateListDrawable, and button joins the two for solid, borderless
 * buttons. Most public methods are aliases that return the same construction under other names.
 * Each call builds new drawable instances.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 收银台按钮背景：每个按钮一个圆角纯色块，按下时颜色加深。支付按钮为橙色，确定为蓝色，
 * 取消为灰色，链接按下时显示浅蓝底色。
 */
public final class ButtonDrawables {

    private static final int ORANGE = Color.parseColor("#ff7f00");
    private static final int ORANGE_PRESSED = Color.parseColor("#d86a00");
    private static final int BLUE = Color.parseColor("#2b9ae2");
    private static final int BLUE_PRESSED = Color.parseColor("#1f77b3");
    private static final int GRAY = Color.parseColor("#d6d6d6");
    private static final int GRAY_PRESSED = Color.parseColor("#b0b0b0");
    private static final int WHITE = Color.WHITE;
    private static final int LIGHT_BLUE = Color.parseColor("#d8ecfa");
    private static final int BORDER = Color.parseColor("#c8c8c8");

    private ButtonDrawables() {
    }

    /** 圆角色块，radius 与描边宽度按屏幕密度换算；context 为 null 时按 1 倍密度。 */
    static GradientDrawable box(Context context, int fill, int stroke, float radiusDip) {
        // Dip values are turned into pixels here: at density 2.0 a 5 dip radius becomes 10 px. A
        // null context counts as density 1, so callers with no context get unscaled values.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setShape(GradientDrawable.RECTANGLE);
        box.setColor(fill);
        box.setCornerRadius(radiusDip * density);
        // A stroke colour of 0 means no border, so Color.TRANSPARENT cannot be used as a border
        // colour. The width is max(1, (int) density): 1 px at density 0.75, since the cast gives
        // 0, and 2 px at density 2.0.
        if (stroke != 0) {
            box.setStroke(Math.max(1, (int) density), stroke);
        }
        return box;
    }

    /** 按下、选中时用 pressed，其余用 normal。 */
    static StateListDrawable states(Drawable normal, Drawable pressed) {
        // StateListDrawable uses the first state set that matches, so the empty set, which matches
        // everything, must stay last or the pressed drawable would never show. Focused views also
        // get the pressed look.
        StateListDrawable list = new StateListDrawable();
        list.addState(new int[] { android.R.attr.state_pressed }, pressed);
        list.addState(new int[] { android.R.attr.state_selected }, pressed);
        list.addState(new int[] { android.R.attr.state_focused }, pressed);
        list.addState(new int[] {}, normal);
        return list;
    }

    /**
     * Solid buttons use a 5 dip corner radius and no border.
     */
    private static Drawable button(Context context, int color, int pressedColor) {
        return states(box(context, color, 0, 5), box(context, pressedColor, 0, 5));
    }

    /**
     * This method and the five after it all return the same orange pair.
     */
    public static Drawable getPayButtonBackground(Context context) {
        return button(context, ORANGE, ORANGE_PRESSED);
    }

    public static Drawable createPayButtonBackground(Context context) {
        return button(context, ORANGE, ORANGE_PRESSED);
    }

    public static Drawable getButtonBackground(Context context) {
        return button(context, ORANGE, ORANGE_PRESSED);
    }

    public static Drawable buttonBackground(Context context) {
        return button(context, ORANGE, ORANGE_PRESSED);
    }

    public static Drawable getButtonDrawable(Context context) {
        return button(context, ORANGE, ORANGE_PRESSED);
    }

    public static Drawable create(Context context) {
        return button(context, ORANGE, ORANGE_PRESSED);
    }

    /**
     * Blue pair; both confirm methods return it.
     */
    public static Drawable getSureButtonBackground(Context context) {
        return button(context, BLUE, BLUE_PRESSED);
    }

    public static Drawable confirmButton(Context context) {
        return button(context, BLUE, BLUE_PRESSED);
    }

    /**
     * Gray pair; both cancel methods return it.
     */
    public static Drawable getCancelButtonBackground(Context context) {
        return button(context, GRAY, GRAY_PRESSED);
    }

    public static Drawable cancelButton(Context context) {
        return button(context, GRAY, GRAY_PRESSED);
    }

    /** 支付方式格子：白底灰边，按下浅蓝底蓝边。 */
    public static Drawable getPayItemBackground(Context context) {
        // All four item methods build this same pair: white with a gray border at rest, light blue
        // with a blue border when highlighted, at a 4 dip radius.
        return states(box(context, WHITE, BORDER, 4), box(context, LIGHT_BLUE, BLUE, 4));
    }

    public static Drawable createItemBackground(Context context) {
        return states(box(context, WHITE, BORDER, 4), box(context, LIGHT_BLUE, BLUE, 4));
    }

    public static Drawable createBankButtonBackground(Context context) {
        return states(box(context, WHITE, BORDER, 4), box(context, LIGHT_BLUE, BLUE, 4));
    }

    public static Drawable createMorePayBackground(Context context) {
        return states(box(context, WHITE, BORDER, 4), box(context, LIGHT_BLUE, BLUE, 4));
    }

    /** 文字链接：平时透明，按下浅蓝。 */
    public static Drawable createLinkBackground() {
        // The null context and radius 0 give square corners at density 1, and no border is drawn.
        return states(box(null, Color.TRANSPARENT, 0, 0), box(null, LIGHT_BLUE, 0, 0));
    }

    /**
     * All three methods below delegate to createLinkBackground.
     */
    public static Drawable getLinkBackground() {
        return createLinkBackground();
    }

    public static Drawable createTextSelector() {
        return createLinkBackground();
    }

    public static Drawable createSelector() {
        return createLinkBackground();
    }

    /** 下拉箭头位置的小蓝色圆点。 */
    public static Drawable getSpinnerIcon(Context context) {
        GradientDrawable dot = box(context, BLUE, 0, 0);
        dot.setShape(GradientDrawable.OVAL);
        // setSize is in pixels and is not scaled by density, unlike the radius in box.
        dot.setSize(16, 16);
        return dot;
    }

    /** 充值入口的橙色圆形图标。 */
    public static Drawable createChargeImage() {
        // Built without a context, so the 24 x 24 size is in raw pixels.
        GradientDrawable dot = box(null, ORANGE, 0, 0);
        dot.setShape(GradientDrawable.OVAL);
        dot.setSize(24, 24);
        return dot;
    }

    public static Drawable createChargeDrawable() {
        return createChargeImage();
    }
}
