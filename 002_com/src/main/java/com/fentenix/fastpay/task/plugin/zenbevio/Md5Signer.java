package com.fentenix.fastpay.task.plugin.zenbevio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signature of a card-pay order: the hex MD5 of the content joined with "&key=" and the
 * merchant's sign key. init() prepares the digest before a run of signatures.
 */
public final class Md5Signer {
	private static final Md5Signer INSTANCE = new Md5Signer();
	private static MessageDigest digest;

	public static Md5Signer getInstance() {
		init();
		return INSTANCE;
	}

	public static synchronized void init() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		digest.reset();
	}

	public static synchronized String sign(String content, String key) {
		init();
		byte[] hash;
		try {
			hash = digest.digest((content + "&key=" + key).getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString();
	}
}
