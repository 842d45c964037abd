/*
 * Delegates the empty test to TextUtils, which is true for null or zero length, and the timestamp
 * to FormatUtils.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public final class StrUtils {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return FormatUtils.getCurrentDateTime();
	}
}
