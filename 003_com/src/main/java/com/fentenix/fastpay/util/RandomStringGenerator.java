package com.fentenix.fastpay.util;

import java.util.Random;

/** 
 * @ClassName: RandomStringGenerator 
 * @Description: 随机字符串生成
 * 
 */
public final class RandomStringGenerator {
	private static String excludedChars = "Mm";
	private static String alphabet = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";

	public static String generateCode() {
		Random rg = new Random();
		StringBuilder sb = new StringBuilder();
		StringBuilder sb1 = new StringBuilder(alphabet);
		for (int i = 0; i < 12; i++) {
			char c = sb1.charAt(rg.nextInt(sb1.length()));
			if (excludedChars.indexOf(c) != -1) {
				for (int j = 0; j < excludedChars.length(); j++) {
					int index = 0;
					if ((index = sb1.indexOf(String.valueOf(excludedChars
							.charAt(j)))) != -1) {
						sb1.deleteCharAt(index);
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
