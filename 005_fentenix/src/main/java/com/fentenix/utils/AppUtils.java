/*
 * Keeps the acid value in memory and in the fentenix_config preferences, and reads it from
 * preferences lazily on first use.
 */
package com.fentenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.SdkManager;

public class AppUtils {

	private static final String PREFS = "fentenix_config";
	private static final String KEY_ACID = "acid";
	private static String acid;

	/** 打标参数：startPay 传入的值，存入 fentenix_config 以便下次启动读出 */
	public static String getAcid() {
		// Reads preferences only while the cache is null. With no SDK context it returns null and
		// tries again on the next call; a missing key gives empty text.
		if (acid == null) {
			Context context = SdkManager.getInstance().getContext();
			if (context != null) {
				acid = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACID, "");
			}
		}
		return acid;
	}

	public static void setAcid(String value) {
		acid = value;
		Context context = SdkManager.getInstance().getContext();
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
			editor.putString(KEY_ACID, value);
			// commit writes synchronously, so the value is stored before setAcid returns. With no
			// context, only the in-memory copy changes.
			editor.commit();
		}
	}
}
