/*
 * Stand-in for the absent native library libusedes behind
 * com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy: a Robolectric shadow whose static
 * initializer loads no library, so that the class's own Java methods (md5Hex and the wrappers) run,
 * and whose native methods do their work with the JDK's crypto, in the forms of the built Java copy
 * com.fentenix.mpay.secmgr.DesProxy: plain RSA with decimal keys and a hex signature (the smaller
 * of the two numbers given is the exponent, the larger the modulus, in whichever order a caller
 * passes them), the sixteen numbered local keys (0..15) for the key exchange's signatures and the
 * local parameters, and 3DES under the session's 24-character random key. The payment gateway
 * stand-in (GatewayServer) shares these forms.
 */
package stubs;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DesProxy.class)
public class ShadowDesProxy {

    /** The local key that signs the key exchange request. */
    static final int INIT_KEY_SEQ = 0;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String desEcb(String text, int len, String key) {
        return tripleDes(Cipher.ENCRYPT_MODE, text, key);
    }

    @Implementation
    protected static String desDec(String text, int len, String key) {
        return tripleDes(Cipher.DECRYPT_MODE, text, key);
    }

    @Implementation
    protected static String SignBegMsg(String msg, String first, String second) {
        return rsa(msg, first, second, true);
    }

    @Implementation
    protected static String DecSignBegMsg(String sign, String first, String second) {
        return rsa(sign, first, second, false);
    }

    @Implementation
    protected static String EncLocParam(String text, int seq) {
        return com.fentenix.mpay.secmgr.DesProxy.encLocParam(text, seq);
    }

    @Implementation
    protected static String DecLocParam(String text, int seq) {
        return com.fentenix.mpay.secmgr.DesProxy.decLocParam(text, seq);
    }

    @Implementation
    protected static String SignInitMsg(String text, int seq) {
        return com.fentenix.mpay.secmgr.DesProxy.encLocParam(text, seq);
    }

    @Implementation
    protected static String DecInitMsg(String text, int seq) {
        return com.fentenix.mpay.secmgr.DesProxy.decLocParam(text, seq);
    }

    @Implementation
    protected static String getLocalKeyRange() {
        return "0|15";
    }

    /** A new client key pair: "private|public|modulus", decimal. */
    @Implementation
    protected static String createClientRsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
            return key.getPrivateExponent() + "|" + key.getPublicExponent() + "|" + key.getModulus();
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected static int getInitEncIndex() {
        return INIT_KEY_SEQ;
    }

    /** The local key that this terminal uses from now on. */
    @Implementation
    protected static int InitKey() {
        return 1 + new SecureRandom().nextInt(15);
    }

    /** RSA of plain text (sign) or of a hex signature back to its text. */
    public static String rsa(String text, String first, String second, boolean sign) {
        try {
            BigInteger a = new BigInteger(first);
            BigInteger b = new BigInteger(second);
            String key = a.min(b).toString();
            String modulus = a.max(b).toString();
            return sign ? com.fentenix.mpay.secmgr.DesProxy.encSignPay(text, key, modulus)
                    : com.fentenix.mpay.secmgr.DesProxy.decSignPay(text.trim(), key, modulus);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 3DES/ECB/PKCS5 under the first 24 bytes of the key (zero-padded), as uppercase hex. */
    public static String tripleDes(int mode, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return HexFormat.of().withUpperCase().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(HexFormat.of().parseHex(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
