/*
 * Provides a null-or-empty check for strings.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

public final class StringUtils {
	private static String	allowedChars	= "*abcdefghijklmnopqrstuvwxyz0123456789@";

	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}
}
