/*
 * Reads and writes booleans in the fentenix_config preferences, the same file AppUtils uses for
 * acid.
 */
package com.fentenix.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;

/** SDK 的偏好设置（fentenix_config） */
public class PreferencesHelper {

	private final SharedPreferences prefs;

	public PreferencesHelper(Context context) {
		prefs = context.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void put(String key, boolean value) {
		// commit writes synchronously before returning.
		prefs.edit().putBoolean(key, value).commit();
	}
}
