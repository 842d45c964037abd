/*
 * Returns the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes, 32 characters long, or
 * "" if MessageDigest cannot supply MD5.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

import java.nio.charset.Charset;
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
            return "";
        }
        // A null src throws NullPointerException here.
        byte[] byteArray = src.getBytes(Charset.forName("UTF-8"));
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns the signed byte into 0..255; values below 16 get a leading zero so
            // each byte is exactly two characters, e.g. 0x0A becomes "0a".
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
