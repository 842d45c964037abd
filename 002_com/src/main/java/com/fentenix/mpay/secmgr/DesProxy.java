package com.fentenix.mpay.secmgr;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Signing helpers of the CP order string and of the pay result: plain RSA (m^key mod n) with the
 * key and modulus as decimal strings, the signature as a hexadecimal string, and MD5 as lowercase hex.
 */
public class DesProxy {

	public static String encSignPay(String data, String key, String mod) {
		try {
			BigInteger m = new BigInteger(1, data.getBytes("UTF-8"));
			return m.modPow(new BigInteger(key), new BigInteger(mod)).toString(16);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decSignPay(String sign, String key, String mod) {
		try {
			byte[] plain = new BigInteger(sign, 16).modPow(new BigInteger(key), new BigInteger(mod)).toByteArray();
			int start = plain.length > 0 && plain[0] == 0 ? 1 : 0;
			return new String(plain, start, plain.length - start, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String md5Digest(String source) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md));
		} catch (Exception e) {
			return null;
		}
	}
}
