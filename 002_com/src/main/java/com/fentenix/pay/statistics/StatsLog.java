/*
 * Writes error-level log lines with a fixed prefix, but only when debug is true; with debug false,
 * as set here, both methods do nothing.
 */
package com.fentenix.pay.statistics;

import android.util.Log;

public final class StatsLog {
	private static boolean debug = false;
	public static void log(String paramString) {
		if (!debug)
			return;
		
		Log.e("baiduStatistics", "+++++++" + paramString);
	}
	
	public static void log(String TAG, String paramString) {
		if (!debug)
			return;
		
		Log.e(TAG, "+++++++" + paramString);
	}
}
