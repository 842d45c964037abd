package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The keys agreed with the payment server at terminal key exchange: the key sequence number, the
 * server's public key and modulus (used to wrap each session's random key) and the client's
 * private key and modulus. Kept in memory and in the app's private preferences "pay_keyinfo".
 */
public final class ConfigHolder {
	private static final String FILE = "pay_keyinfo";
	private static ConfigHolder instance;

	private int keyIndex = -1;
	private String serverKey;
	private String serverModulus;
	private String clientKey;
	private String clientModulus;

	private ConfigHolder() {
	}

	public static synchronized ConfigHolder getInstance() {
		if (instance == null) {
			instance = new ConfigHolder();
		}
		return instance;
	}

	public void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(FILE, 0);
		keyIndex = prefs.getInt("key_seq", -1);
		serverKey = prefs.getString("serv_publickey", null);
		serverModulus = prefs.getString("serv_modulekey", null);
		clientKey = prefs.getString("client_privatekey", null);
		clientModulus = prefs.getString("client_modulekey", null);
	}

	public void save(Context context) {
		context.getSharedPreferences(FILE, 0).edit()
				.putInt("key_seq", keyIndex)
				.putString("serv_publickey", serverKey)
				.putString("serv_modulekey", serverModulus)
				.putString("client_privatekey", clientKey)
				.putString("client_modulekey", clientModulus)
				.commit();
	}

	public void saveDc(Context context) {
		save(context);
	}

	public void reset() {
		keyIndex = -1;
		serverKey = null;
		serverModulus = null;
		clientKey = null;
		clientModulus = null;
	}

	public void clearCache() {
		reset();
	}

	public void clearStored(Context context) {
		context.getSharedPreferences(FILE, 0).edit().clear().commit();
	}

	public void clearCache(Context context) {
		clearStored(context);
	}

	/** True when a key exchange has given a sequence number and the server's key. */
	boolean isComplete() {
		return keyIndex != -1 && !TextUtils.isEmpty(serverKey) && !TextUtils.isEmpty(serverModulus);
	}

	public int getKeySeq() {
		return keyIndex;
	}

	public String getEncryptKey() {
		return serverKey;
	}

	public String getEncryptModulus() {
		return serverModulus;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public void setServerModulus(String serverModulus) {
		this.serverModulus = serverModulus;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public void setClientModulus(String clientModulus) {
		this.clientModulus = clientModulus;
	}
}
