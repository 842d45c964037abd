/*
 * Shared pixel sizes and one colour for the pages. The fields are static and not final, so code
 * that sets one changes it for every later reader.
 */
package com.unionpay.mobile.android.global;

/** Sizes and colours of the plug-in's pages, in pixels. */
public final class Dimens {
	public static int padding = 15;
	public static int contentMargin = 10;
	public static int itemMargin = 10;
	public static int titleMargin = 16;
	public static int labelMargin = 8;
	public static int tipMargin = 8;
	public static int buttonHeight = 60;
	public static int iconSize = 32;
	public static int lineHeight = 1;
	public static int titleBarHeight = 60;
	public static int titleBarColor = 0xFF1C6EA4;
	public static int logoMargin = 10;
	public static int logoWidth = 80;
	public static int logoHeight = 40;
}
