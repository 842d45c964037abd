/*
 * Creates and checks SHA1WithRSA signatures over the UTF-8 bytes of a string. Keys and signatures
 * are passed as text that goes through Base642. sign takes a PKCS#8 private key and verify takes
 * an X.509 public key; PayResultVerifier calls verify. Both methods catch every exception, after
 * which sign returns null and verify returns false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSigner {
    public static String sign(String content, String privateKey) {
        String charset = "UTF-8";
        try {
            // The private key text must decode to PKCS#8 bytes. Anything else throws, and the
            // method returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            // The raw signature bytes are encoded with Base642 so the result can be passed around
            // as a string.
            return Base642.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean verify(String content, String sign, String publicKey) {

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The public key text must decode to X.509 key bytes. Otherwise generatePublic throws
            // and the method returns false.
            byte[] encodedKey = Base642.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
                    encodedKey));

            Signature signature = Signature
                    .getInstance("SHA1WithRSA");

            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            Log.i("Result", "content :   " + content);
            Log.i("Result", "sign:   " + sign);
            // false comes both from a signature that does not match and, through the catch below,
            // from malformed key or signature text, so callers cannot tell these cases apart.
            boolean bverify = signature.verify(Base642.decode(sign));
            Log.i("Result", "bverify = " + bverify);
            return bverify;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
