/*
 * Signs text with SHA1withRSA using a Base64-encoded PKCS#8 RSA private key and returns the
 * signature as Base64.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * rsa sign
 *
 */
public final class RsaSigner {
    public static String rsaSign(String content, String privateKeyStr, String input_charset) {
        try {
            PrivateKey priKey = null;
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKeyStr));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // content is encoded with input_charset, so the verifying side must encode the text
            // the same way to match.
            signature.update(content.getBytes(input_charset));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            // Any failure, such as a key string that does not decode, an unknown charset or an
            // invalid key spec, is printed and ends in a null return.
            e.printStackTrace();
        }
        return null;
    }
}
