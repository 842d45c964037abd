package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

/**
 * Random strings: session keys (letters and digits) and default account numbers (digits), with a
 * length drawn between the two bounds.
 */
public final class RandomUtils {
	private static final String LETTERS_AND_DIGITS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	private static final String DIGITS = "0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private RandomUtils() {
	}

	public static String randomString(int minLength, int maxLength) {
		return draw(LETTERS_AND_DIGITS, minLength, maxLength);
	}

	public static String generate(int minLength, int maxLength) {
		return draw(DIGITS, minLength, maxLength);
	}

	private static String draw(String chars, int minLength, int maxLength) {
		int length = minLength + RANDOM.nextInt(maxLength - minLength + 1);
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
