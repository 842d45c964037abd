/*
 * Sends debug messages to Android's log under the caller's tag.
 */
package com.unionpay.mobile.android.utils;

import android.util.Log;

public final class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
