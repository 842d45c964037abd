package com.fentenix.openid.utils;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, for the cache files the SDK writes and reads back
 */
public final class Base64 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return android.util.Base64.encodeToString(text.getBytes(UTF8), android.util.Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), UTF8);
	}
}
