package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A preferences file of the cashier: "pay_default" (the server configuration and flags),
 * "pay_feefile" (the local free-trial cache) or "pay_tmpkeyfile" (session keys and user data).
 */
public final class ConfigStore {
	private final SharedPreferences prefs;

	public ConfigStore(Context context) {
		this(context, "pay_default");
	}

	public ConfigStore(Context context, String fileName) {
		this.prefs = context.getSharedPreferences(fileName, 0);
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public final String getValue(String key, String defValue) {
		return getString(key, defValue);
	}

	public final void putValue(String key, String value) {
		putString(key, value);
	}

	public final String readString(String key, String defValue) {
		return getString(key, defValue);
	}

	public final void saveString(String key, String value) {
		putString(key, value);
	}

	public final void putAll(Map<String, String> map) {
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, String> e : map.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}

	public final int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public final void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public final boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public final void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public final void saveBoolean(String key, boolean value) {
		putBoolean(key, value);
	}

	public final void clear() {
		prefs.edit().clear().commit();
	}
}
