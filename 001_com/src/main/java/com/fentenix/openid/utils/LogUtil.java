/*
 * Thin wrappers over android.util.Log that prefix every message with a fixed marker; every
 * overload except the three-argument e prints only while enabled is true.
 */
package com.fentenix.openid.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具
 * 
 */
public class LogUtil {
	
	private static boolean enabled = false;
	public static final char RUN_LOG_SEMICOLON = ';';
	public static final char RUN_LOG_COLON = ':';
	public static final char RUN_LOG_COMMA = ',';
	public static final char RUN_LOG_SEQ = '|';
	public static final String RUN_LOG_HEADER = "";
	public static final String RUN_LOG_BODY = "";

	public static void e(String message) {
		if (enabled )
			Log.e("AccountLog", "+++++++" + message);
	}

	/**
	 * Logs under the AccountLog tag whenever message is non-empty, regardless of enabled; cls and
	 * error are not used.
	 */
	public static void e(String cls, String error, String message) {
		if (!TextUtils.isEmpty(message))
			Log.e("AccountLog", "+++++++" + message);
	}

	public static void v(String cls, String message) {
		if (enabled )
			Log.v(cls, "+++++++" + message);
	}

	public static void v(String message) {
		if (enabled )
			Log.v("AccountLog", "+++++++" + message);
	}

	public static void i(String cls, String message, Throwable e) {
		if (enabled )
			Log.i(cls, "+++++++" + message, e);
	}
}
