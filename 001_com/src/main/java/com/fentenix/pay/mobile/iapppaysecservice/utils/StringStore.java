/*
 * Lazily builds one PreferenceStore on the context held by PaySdkContext and reads the configured
 * texts from it by key.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;

/**
 * 服务器配置下发的文字（会话开始时取配置，全部参数存入 PreferenceStore），按名字读取
 */
public final class StringStore {

	private static StringStore instance;
	private final PreferenceStore prefs;

	private StringStore() {
		// PaySdkContext must already hold a context when getString is first called.
		prefs = new PreferenceStore(PaySdkContext.getInstance().getContext());
	}

	public static synchronized StringStore getInstance() {
		if (instance == null) {
			instance = new StringStore();
		}
		return instance;
	}

	/** 没有下发时返回空串 */
	public static String getString(String key) {
		return getInstance().prefs.getString(key, "");
	}
}
