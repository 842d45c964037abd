/*
 * Builds a 24-character code by drawing each character with SecureRandom from a candidate pool
 * that is rebuilt on every call.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

/** 
 * 随机字数生成器
 */
public final class RandomCodeGenerator {
	protected static String excludedChars = "Mm";
	
	private static String candidateChars = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";

    public static String generate() {
    	SecureRandom rd = new SecureRandom();
    	StringBuilder sb = new StringBuilder();
    	StringBuilder cand = new StringBuilder(candidateChars);
    	for (int i = 0; i < 24; i++) {
    		int index = rd.nextInt(cand.length());
    		char t = cand.charAt(index);
    		// Drawing M or m keeps that character but removes both from the pool, so a code holds
    		// at most one of them and later draws use the 45 left.
    		if (excludedChars.indexOf(t) != -1) {
    			for (int j = 0; j < excludedChars.length(); j++) {
    				int tempIndex = cand.indexOf(String.valueOf(excludedChars.charAt(j)));
    				if (tempIndex != -1)
    					cand.deleteCharAt(tempIndex);
    			}
    		}
    		sb.append(t);
    	}
    	return sb.toString();
    }
}
