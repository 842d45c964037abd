/*
 * Bridges Java callers to the native usedes library for DES, local-parameter encryption, message
 * signing and key-sequence values, and computes MD5 in Java. Native results arrive as strings: the
 * key range as "low|high" and the client RSA key as three pipe-separated fields, each parsed into
 * a small immutable holder. Many public methods are aliases forwarding to the same native call, or
 * to the secmgr DesProxy class for RSA, so several names give identical results. Wrappers that
 * inspect results turn a null or empty native string into null, while plain pass-throughs return
 * the native value as is.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DesProxy {

	private native static String desEcb(String sString, int len, String key);

	private native static String desDec(String sString, int len, String key);

	private native static String SignBegMsg(String msg, String serMod, String client_priv_key);

	private native static String DecSignBegMsg(String decMsg, String serMod, String client_priv_key);

	private native static String EncLocParam(String sInfo, int initseq);

	private native static String DecLocParam(String sInfo, int initseq);

	private native static String SignInitMsg(String sMsg, int initseq);

	private native static String DecInitMsg(String sMsg, int initseq);

	private native static String getLocalKeyRange();

	private native static String createClientRsa();

	private native static int getInitEncIndex();

	private native static int InitKey();

	static {
		// Runs once when the class is first used. Every native method here depends on this
		// library, and a missing library makes class initialization fail.
		System.loadLibrary("usedes");
	}

	public static String desEncrypt(String inStr, String key) {
		String result = null;
		// Native exceptions are caught and logged, and a null or empty result becomes null, so
		// callers need only a null check.
		try {
			result = desEcb(inStr, inStr.length(), key);
		} catch (Exception e) {
			Logger.log("DesProxy", "doDes()", "encrypt failed!"+e.toString());
		}
		if (result == null || "".equals(result)) {
			return null;
		}

		return result;
	}

	public static String desDecrypt(String inStr, String key) {
		// Exceptions from this native call are not caught and reach the caller; a null inStr
		// throws at inStr.length().
		String result = desDec(inStr, inStr.length(), key);
		// 解密失败
		if (result == null || "".equals(result)) {
			Logger.log("DesProxy", "doDec()", "decrypt failed!, in = " + inStr);
			return null;
		}
		// Surrounding whitespace is stripped from the plain text before it is returned.
		result = result.trim();
		return result;
	}

	public static String rsaSign(String key, String modePri, String inStr) {

		// A null or empty signature is logged and mapped to null.
		String result = SignBegMsg(key, modePri, inStr);
		// 签名失败
		if (result == null || "".equals(result)) {
			Logger.log("DesProxy", "doRsaSign()", "rsa sign failed!");
			return null;
		}
		return result;
	}

	/**
	 * Encodes the MD5 of the UTF-8 bytes as 32 lowercase hex characters. It returns null if
	 * hashing fails, while a null source throws from getBytes.
	 */
	public static final String md5Hex(String source) {
		byte[] strTemp = null;
		char kFixed[] = null;
		kFixed = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			strTemp = source.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {

			Logger.log("DesProxy", "md5Digest()", "MD5 digest Error!");
			return null;
		}
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);

			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The sign-extended byte is shifted unsigned and masked to its high nibble. Byte
				// 0xA3 gives 'a' here and '3' on the next line, so each byte yields two
				// characters, high first.
				str[k++] = kFixed[byte0 >>> 4 & 0xf];
				str[k++] = kFixed[byte0 & 0xf];
			}

			return new String(str);
		} catch (Exception e) {
			Logger.log("DesProxy", "md5Digest()", "MD5 digest Error!");
			return null;
		}
	}

	/**
	 * Low and high bounds of the local key sequence as reported by the native library; KeyTool
	 * treats both bounds as inclusive.
	 */
	public static final class KeyRange {
		final private int low;
		final private int high;

		public KeyRange(int low, int high) {
			this.low = low;
			this.high = high;
		}

		public final int getLow() {
			return low;
		}

		public final int getHigh() {
			return high;
		}
	}

	/**
	 * The three pipe-separated fields of a generated client RSA key, in native order;
	 * generateKeyPair maps them to private key, public key and modulus.
	 */
	public static final class ClientRsaKeys {
		private final String first;
		private final String second;
		private final String third;

		public ClientRsaKeys(String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}

		public final String getFirst() {
			return first;
		}

		public final String getSecond() {
			return second;
		}

		public final String getThird() {
			return third;
		}
	}

	// 获取本地随机串取值范围
	public static DesProxy.KeyRange getKeyRange() {
		String result = getLocalKeyRange();
		if (result == null || "".equals(result)) {
			return null;
		}

		// Expects "low|high", so "100|200" gives KeyRange(100, 200). Any other field count yields
		// null, for example "5|", which splits to a single element.
		String[] values = result.split("\\|");
		if (values == null || values.length != 2) {
			return null;
		}
		// A field that fails to parse stays -1. If the first fails both stay -1; if only the
		// second fails, low keeps its parsed value.
		int low_int = -1, high_int = -1;
		try {
			low_int = Integer.parseInt(values[0]);
			high_int = Integer.parseInt(values[1]);
		} catch (NumberFormatException e) {

		}
		return new DesProxy.KeyRange(low_int, high_int);
	}

	public static int getInitSeq() {
		return getInitEncIndex();
	}

	// 获取客户端rsa密钥
	public static DesProxy.ClientRsaKeys getClientRsaKeys() {
		String result = createClientRsa();
		if (result == null || "".equals(result)) {
			return null;
		}

		// Needs exactly three fields; fewer or more gives null.
		String[] values = result.split("\\|");
		if (values == null || values.length != 3) {
			return null;
		}
		return new DesProxy.ClientRsaKeys(values[0], values[1], values[2]);
	}

	// 加密本地参数
	public static String encryptLocParam(String sInfo, int initseq) {
		return EncLocParam(sInfo, initseq);

	}

	// 解密本地参数
	public static String decryptLocParam(String sInfo, int initseq) {
		return DecLocParam(sInfo, initseq);
	}

	public static int runInitKey() {
		return InitKey();
	}

	// 签名开始消息
	public static String signBeginMsg(String decMsg, String serMod, String client_priv_key) {
		return SignBegMsg(decMsg, serMod, client_priv_key);
	}

	public static String decSignBegMsg(String decMsg, String serMod, String client_priv_key) {
		return DecSignBegMsg(decMsg, serMod, client_priv_key);
	}

	// 签名初始化消息
	public static String encodeInitMsg(String sMsg, int initseq) {
		return SignInitMsg(sMsg, initseq);
	}

	// 解密初始化消息
	public static String decodeInitMsg(String sMsg, int initseq) {
		return DecInitMsg(sMsg, initseq);
	}


	// The names the 002 cashier calls. DES and the key sequences are the library's; the RSA
	// signatures are the plain modPow of com.fentenix.mpay.secmgr.DesProxy.

	/** A one-way id of a device or app value (MD5, hex). */
	public static String encrypt(String value) {
		return md5Hex(value);
	}

	public static String encrypt(String value, String key) {
		return desEncrypt(value, key);
	}

	public static String decrypt(String value, String key) {
		return desDecrypt(value, key);
	}

	/** Checks a server signature: the plain text under the server's public key and modulus. */
	public static String decrypt(String sign, String key, String modulus) {
		return com.fentenix.mpay.secmgr.DesProxy.decSignPay(sign, key, modulus);
	}

	/** Wraps a session key with the server's public key and modulus. */
	public static String encryptKey(String value, String key, String modulus) {
		return com.fentenix.mpay.secmgr.DesProxy.encSignPay(value, key, modulus);
	}

	/** Signs a result for the host with the app's key and modulus. */
	public static String encryptWithKeys(String value, String key, String modulus) {
		// Makes the same call as encryptKey; only the key and modulus the caller passes differ.
		return com.fentenix.mpay.secmgr.DesProxy.encSignPay(value, key, modulus);
	}

	/**
	 * Same native value as getInitSeq.
	 */
	public static int getKeyVersion() {
		return getInitEncIndex();
	}

	/**
	 * Same native call as runInitKey and generateKeySeq.
	 */
	public static int getKeyIndex() {
		return InitKey();
	}

	public static KeySeqPair getKeySeqPair() {
		KeyRange range = getKeyRange();
		// Copies the bounds unchanged, so a range whose fields failed to parse still carries -1
		// values.
		return range == null ? null : new KeySeqPair(range.getLow(), range.getHigh());
	}

	public static RsaKeyPair generateKeyPair() {
		ClientRsaKeys keys = getClientRsaKeys();
		// The native order is private key, public key, modulus, so the first two fields are
		// swapped when building the pair.
		return keys == null ? null : new RsaKeyPair(keys.getSecond(), keys.getFirst(), keys.getThird());
	}

	public static final class KeySeqPair {
		private final int begin;
		private final int end;

		public KeySeqPair(int begin, int end) {
			this.begin = begin;
			this.end = end;
		}

		public int getBegin() {
			return begin;
		}

		public int getEnd() {
			return end;
		}
	}

	public static final class RsaKeyPair {
		private final String publicKey;
		private final String privateKey;
		private final String modulus;

		public RsaKeyPair(String publicKey, String privateKey, String modulus) {
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.modulus = modulus;
		}

		public String getPublicKey() {
			return publicKey;
		}

		public String getPrivateKey() {
			return privateKey;
		}

		public String getModulus() {
			return modulus;
		}
	}

	// The short names 004's transport (task.HttpPackage) checks a reply's Body-Sign with.

	/** MD5 (hex) of a body or of key + body + key. */
	public static String a(String value) {
		return md5Hex(value);
	}

	/** The plain text of a server signature under the server's public key and modulus. */
	public static String d(String sign, String key, String modulus) {
		return decrypt(sign, key, modulus);
	}

	/** The plain text of a Body-Sign made with the numbered local key. */
	public static String d(String sign, int keySeq) {
		// Same call as decrypt(value, keySeq) and decryptLocParam.
		return decryptLocParam(sign, keySeq);
	}

	/** A local value (preferences, account cache) under a numbered local key. */
	public static String encrypt(String value, int keySeq) {
		return encryptLocParam(value, keySeq);
	}

	public static String decrypt(String value, int keySeq) {
		return decryptLocParam(value, keySeq);
	}

	public static int generateKeySeq() {
		return runInitKey();
	}
}
