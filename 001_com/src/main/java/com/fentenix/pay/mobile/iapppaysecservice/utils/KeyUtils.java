package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Whether the terminal keys from an earlier key exchange can be used, or a new exchange is due.
 */
public final class KeyUtils {
	private KeyUtils() {
	}

	public static boolean isKeySeqLegal() {
		return ConfigHolder.getInstance().isComplete();
	}
}
