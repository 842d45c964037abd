/*
 * Static logging helpers that all write under one tag; info, debug and error forward to i, d and
 * e.
 */
package com.fentenix.utils;

import android.util.Log;

/**
 * SDK 日志输出。Logger 是同一个类的另一个名字。
 */
public class LogUtil {

	public static final String TAG = "FenteNix";

	public static void i(String msg) {
		// String.valueOf turns a null message into the text null.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		i(msg);
	}

	public static void debug(String msg) {
		d(msg);
	}

	public static void error(String msg) {
		e(msg);
	}
}
