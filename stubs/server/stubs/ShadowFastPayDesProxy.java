/*
 * Stand-in for the absent native library libfastpay behind com.fentenix.fastpay.util.DesProxy: a
 * Robolectric shadow (listed in src/test/resources/robolectric.properties) doing the natives that the
 * one-click pay calls with the JDK's crypto: the begin-session seal under the key of a key sequence
 * number, and 3DES under a session key. The keys are this stand-in's own, shared with the one-click
 * server stand-in (OneClickPayServer).
 */
package stubs;

import com.fentenix.fastpay.util.DesProxy;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DesProxy.class)
public class ShadowFastPayDesProxy {

    /** The number of begin-session keys. */
    static final int INIT_KEYS = 16;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int getInitEncIndex() {
        return new SecureRandom().nextInt(INIT_KEYS) + 1;
    }

    @Implementation
    protected static String SignInitMsg(String msgBatch, int cmdCode) {
        return seal(msgBatch, initKey(cmdCode));
    }

    @Implementation
    protected static String DecInitMsg(String msgBatch, int cmdCode) {
        return open(msgBatch, initKey(cmdCode));
    }

    @Implementation
    protected static String desEcb(String srcData, int len, String secretKey) {
        return seal(srcData.substring(0, len), secretKey);
    }

    @Implementation
    protected static String desDec(String srcData, int len, String secretKey) {
        return open(srcData.substring(0, len), secretKey);
    }

    /** The begin-session key of a key sequence number. */
    static String initKey(int keySeq) {
        return "fastpay-stand-in-init-key-" + keySeq;
    }

    /** 3DES (ECB) of the text under a key made from the key string, Base64; "" on failure. */
    public static String seal(String text, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    public static String open(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    public static String sealInit(String text, int keySeq) {
        return seal(text, initKey(keySeq));
    }

    public static String openInit(String text, int keySeq) {
        return open(text, initKey(keySeq));
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede"));
        return cipher;
    }
}
