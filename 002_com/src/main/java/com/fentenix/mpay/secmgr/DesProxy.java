package com.fentenix.mpay.secmgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing helpers of the CP order string and of the pay result: plain RSA (m^key mod n) with the
 * key and modulus as decimal strings, the signature as a hexadecimal string, and MD5 as lowercase hex.
 * Local parameters (the update reply's fields, the body sign, the values kept on the SD card) are
 * DES/ECB/PKCS5 under one of sixteen numbered keys, as uppercase hex; this SDK makes its own keys,
 * each the first eight bytes of MD5("fentenix-loc-param-" + index), and the server stand-in shares them.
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

	public static String encLocParam(String text, int index) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, locKey(index));
			byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String decLocParam(String hex, int index) {
		try {
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, locKey(index));
			return new String(cipher.doFinal(in), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static SecretKeySpec locKey(int index) throws Exception {
		byte[] md = MessageDigest.getInstance("MD5").digest(("fentenix-loc-param-" + index).getBytes("UTF-8"));
		byte[] key = new byte[8];
		System.arraycopy(md, 0, key, 0, 8);
		return new SecretKeySpec(key, "DES");
	}

	public static String getFileMD5String(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				md.update(buf, 0, len);
			}
			in.close();
			return String.format("%032x", new BigInteger(1, md.digest()));
		} catch (Exception e) {
			return null;
		}
	}
}
