package com.dallanex.quickpay.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a field (card number, PIN, AES key) to a public key given as hex DER text.
 */
public final class RsaUtil {

    /** The upper-case hex of the RSA/PKCS#1 cipher text, or null when the key is unusable. */
    public static String encrypt(String data, String hexPublicKey) {
        try {
            byte[] der = new byte[hexPublicKey.length() / 2];
            for (int i = 0; i < der.length; i++) {
                der[i] = (byte) Integer.parseInt(hexPublicKey.substring(2 * i, 2 * i + 2), 16);
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
