/*
 * Builds a random 24-character code from a fixed character pool using SecureRandom. After the
 * first 'M' or 'm' is drawn, both are removed from the pool, so each code holds at most one of
 * them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomCodeGenerator {
	/**
	 * Changing this string changes which characters are limited to one per code.
	 */
	protected static String	excludedChars	= "Mm";												// 要排除的字符
	private static String	candidateChars	= "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";	// 候选字符

	@SuppressWarnings("unused")
	public static String generate() {
		Random random = new SecureRandom();
		StringBuilder out = new StringBuilder();
		StringBuilder schoice = new StringBuilder(candidateChars);
		for (int i = 0; i < 24; ++i) {
			char c = schoice.charAt(random.nextInt(schoice.length()));
			int index;
			// The excluded character that was drawn is still appended. Only later draws come from
			// the pool reduced from 47 to 45 characters.
			if ((index = excludedChars.indexOf(c)) != -1) {
				// 删除要排除的字符
				for (int j = 0; j < excludedChars.length(); ++j) {
					if ((index = schoice.indexOf(String.valueOf(excludedChars.charAt(j)))) != -1)
						schoice.deleteCharAt(index);
				}
			}

			out.append(c);
		}

		return out.toString();
	}
}
