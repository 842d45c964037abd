/*
 * Wraps a native library that does DES, RSA and message-signing work; the public methods are thin
 * Java entry points over a few of those native calls. desEncrypt and desDecrypt pass the input
 * length along with the text and key, and turn a null or empty native result into null. md5 is
 * computed in Java with MessageDigest. getEncIndex, signInitMsg and decInitMsg forward their
 * arguments unchanged.
 */
package com.fentenix.fastpay.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DesProxy {

	static {
		// Runs once, on first use of the class, and must succeed before any native method is
		// called; if the library cannot be loaded, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("fastpay");
	}
	
	private native static int getInitEncIndex();
	private native static String getLocalKeyRange();
	private native static String createClientRsa();
	private native static String EncTranceParam(String key, String rsa);
	private native static String DecTranceParam(String key, String rsa);
	private native static String EncLocParam(String key, int enctime);
	private native static String DecLocParam(String key, int enctime);
	
	private native static  String SignMsg(String init, String data) ;
	private native static  String DeSignMsg(String init, String data) ;
	private native static  String SignBegMsg(String init, String data, String method) ;
	private native static  String DecSignBegMsg(String init, String data, String method);
	private native static  String SignInitMsg(String init, int net) ;
	private native static  String DecInitMsg(String data, int net);
	
	private native static int InitKey();
	private native static String desEcb(String in, int size, String key);
	private native static String desDec(String out, int size, String key);
	private native static String rsaEnc(String key);
	private native static String rsaSign(String key);
	private native static String rsaDeSign(String key);
	
	public static String desEncrypt(String in, String key) {
		String out = null;
		
		try {
			// The size passed is String.length(), which counts UTF-16 chars, not bytes. Any
			// exception, including a NullPointerException for a null input, is printed and leaves
			// out as null.
			out = desEcb(in, in.length(), key);
		} catch (Exception e) {
			System.err.println(new StringBuilder("doDes() encrypt failed!").append(e.toString()).toString());
		}
		
		if (null == out || "".equals(out)){
			return null;
		}
		return out;
	}

	public static String desDecrypt(String in, String key) {
		// Unlike desEncrypt, this call is not wrapped in a try, so exceptions reach the caller. A
		// successful result is trimmed, so leading and trailing whitespace is dropped.
		String tmp = desDec(in, in.length(), key);	
		if (null == tmp || "".equals(tmp)) {
			new StringBuilder("doDec() decrypt failed!, in = ").append(in).toString();
			return null;
		}
		
		return tmp.trim();
	}
	
	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of s, or null on failure.
	 */
	public static final String md5(final String s) {
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		byte[] strTemp;
		try {
			strTemp = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		try {
			MessageDigest mdTemp;
			mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			final byte[] md = mdTemp.digest();
			final int j = md.length;
			final char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				final byte byte0 = md[i];
				// Each digest byte becomes two hex chars, high nibble first: byte 0x3C gives '3'
				// then 'c'. Masking with 0xf after the shift keeps a negative, sign-extended byte
				// within the 16-entry table.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (final Exception e) {
			return null;
		}
	}

	public static int getEncIndex() {
		return getInitEncIndex();
	}

	public static String signInitMsg(String init, int net){
		return SignInitMsg(init, net);
	}
	public static String decInitMsg(String data, int net) {
		return DecInitMsg(data, net);
	}
}
