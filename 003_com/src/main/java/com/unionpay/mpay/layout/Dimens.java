/*
 * Holds the sizes as public static non-final ints, so any code may change one and later layouts
 * read the new value.
 */
package com.unionpay.mpay.layout;

/** Sizes of the plug-in's views, in pixels. */
public final class Dimens {
    public static int edgeMargin = 15;
    public static int labelMargin = 8;
    public static int valueMargin = 10;
    public static int iconSize = 32;
    public static int dividerHeight = 1;
    public static int buttonHeight = 60;
    public static int titleBarHeight = 60;
    public static int logoMargin = 10;
    public static int logoWidth = 80;
    public static int logoHeight = 40;
    public static int keyboardSpan = 240;
}
