package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Switches of the cashier pages: whether a page keeps its own title bar.
 */
public final class UiConfig {
	public static boolean isTitleBarHidden = false;

	private UiConfig() {
	}
}
