/*
 * Produces the MD5 digest of a string as 32 lowercase hex characters; RequestSigner uses it for
 * MD5-type signatures.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

import java.security.MessageDigest;

/**
 * md5 sign
 *
 */
public final class Md5Digest {
    public static String md5Hex(String src) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // If the MD5 algorithm is unavailable, the caller gets an empty string rather than an
            // exception.
            return "";
        }
        // Each char is narrowed to its low 8 bits instead of being charset-encoded, so only
        // characters up to U+00FF hash as their Latin-1 bytes.
        char[] ch = src.toCharArray();
        byte[] byteArray = new byte[ch.length];
        for (int i = 0; i < ch.length; i++) {
            byteArray[i] = (byte) ch[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Values below 16 get a leading zero, so 0x0a becomes "0a" and every byte yields
            // exactly two characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
