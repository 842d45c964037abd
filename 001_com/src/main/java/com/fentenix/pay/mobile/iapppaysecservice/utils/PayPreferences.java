/*
 * Wraps one SharedPreferences file, "pay_default" unless a name is given, opened in mode 0, and
 * commits after every write. Plain setters and getters use keys as given; the encrypted pair runs
 * key and value through encryptKey, which uses DesProxy with the key sequence from KeyInfoStore
 * and keeps plain text when that sequence is -1 or encryption yields an empty string.
 * getEncryptedString finds an entry only if encryptKey maps the key to the same stored name as at
 * write time.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SP操作工具
 */
public final class PayPreferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public PayPreferences()
	{
	}

	public PayPreferences(Context context) {
		this.context = context;
	        this.prefs = context.getSharedPreferences("pay_default", 0);
		this.editor = this.prefs.edit();
	}

	public PayPreferences(Context context, String fileName) {
		this.context = context;
		this.prefs = context.getSharedPreferences(fileName, 0);
		this.editor = this.prefs.edit();
	}

	public final void setBoolean(String key, boolean value) {
		this.editor.putBoolean(key, value);
		this.editor.commit();
	}

	public final boolean getBoolean(String key) {
		return this.prefs.getBoolean(key, false);
	}

	public final void setInt(String key, int value) {
		this.editor.putInt(key, value);
		this.editor.commit();
	}

	public final int getInt(String key, int defaultValue) {
		return this.prefs.getInt(key, defaultValue);
	}

	public final void setString(String key, String value) {
		this.editor.putString(key, value);
		this.editor.commit();
	}

	/**
	 * Stores every entry of a map of strings (the server's config) in one commit.
	 */
	public final void putAll(java.util.Map<String, String> map) {
		// Keys here are stored plain, unlike setEncryptedString.
		for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
			this.editor.putString(entry.getKey(), entry.getValue());
		}
		this.editor.commit();
	}

	public final void setEncryptedString(String key, String value) {
		key = encryptKey(key);
		value = encryptKey(value);

		this.editor.putString(key, value);
		this.editor.commit();
	}

	public final String getString(String key, String defaultValue) {
	      return this.prefs.getString(key, defaultValue);
	}

	public final String getEncryptedString(String key, String defaultValue) {
		String value = "";
		key = encryptKey(key);
		try {
			value = this.prefs.getString(key, "");
		} catch (Exception ex) {
			value = "";
		}
		if (StringUtils.isEmpty(value))
			return defaultValue;
		// Absent or empty values already returned the default; with key sequence -1 the stored
		// value comes back as is, otherwise an empty decryption result falls back to the raw
		// stored value.
		if (this.prefs.contains(key)) {
			int keySeq = KeyInfoStore.getInstance().getKeySeq();
			if (keySeq == -1)
				return value;
			key = DesProxy.decryptLocParam(value, keySeq);
			if (StringUtils.isEmpty(key))
			{
				key = value;
			}
			value = key;
		}
		if (TextUtils.isEmpty(value)) {
			value = defaultValue;
		}
		return value;
	}

	public final void clear() {
		this.editor.clear();
		this.editor.commit();
	}

	public final void remove(String key) {
		// The key is encrypted first, so this removes entries written by setEncryptedString;
		// plain-key entries match only when encryptKey leaves keys unchanged.
		key = encryptKey(key);
		this.editor.remove(key);
		this.editor.commit();
	}

	private String encryptKey(String key) {
		int keySeq = KeyInfoStore.getInstance().getKeySeq();
		if (keySeq == -1)
		{
			return key;
		}
	    String encKey = DesProxy.encryptLocParam(key, keySeq);
	    if (StringUtils.isEmpty(encKey))
	    {
	    	encKey = key;
	    }
	    return encKey;
	}
}
