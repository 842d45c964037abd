/*
 * Null and "" count as empty; a string of spaces does not.
 */
package com.fentenix.fastpay.util;

public final class StringUtils {

	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}

	public static boolean isNotEmpty(String string) {
		return !isEmpty(string);
	}
}
