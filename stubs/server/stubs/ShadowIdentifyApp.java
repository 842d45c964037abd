/*
 * Stand-in for the absent MM identify library (libidentifyapp) behind
 * mm.purchasesdk.fingerprint.IdentifyApp: a Robolectric shadow that does the library's work with
 * the JDK's crypto. Its keys are its own, shared with the billing stand-in:
 * - a licence file is AES/ECB/PKCS5Padding under the MD5 of its key text ("appId&imsi");
 * - a reply's RespMd5 is the hex MD5 of its signed part followed by the app key;
 * - a pay password is AES under the MD5 of the session id, in base64;
 * - createSignature is SHA-1 and digest MD5 of the text.
 */
package stubs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mm.purchasesdk.fingerprint.IdentifyApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IdentifyApp.class)
public class ShadowIdentifyApp {
    private static Context context;
    private static int lastError;
    private static String appSignature;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(Context ctx, String abi) {
        context = ctx;
        lastError = 0;
    }

    @Implementation
    protected static int getLastError() {
        return lastError;
    }

    @Implementation
    protected static byte[] getAppTrustInfo(String appId, String abi, String signature, String timestamp) {
        return Base64.getEncoder().encode(hash("SHA-1", appId + "&" + signature + "&" + timestamp));
    }

    @Implementation
    protected static void gatherAppSignature(String question, String appId, String sessionId) {
        appSignature = hex(hash("MD5", question + "&" + appId + "&" + sessionId + "&" + getSignature()));
        lastError = 0;
    }

    @Implementation
    protected static String getAppSignature() {
        return appSignature;
    }

    /** The hex MD5 of the installed package's signing certificates. */
    @Implementation
    protected static String getSignature() {
        ByteArrayOutputStream certs = new ByteArrayOutputStream();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    certs.write(signature.toByteArray());
                }
            }
        } catch (Exception e) {
            lastError = 1;
        }
        return hex(hash("MD5", certs.toByteArray()));
    }

    @Implementation
    protected static int checkSignature(String signature) {
        return getSignature().equals(signature) ? 0 : 1;
    }

    @Implementation
    protected static byte[] base64decode(String data) {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            lastError = 1;
            return null;
        }
    }

    @Implementation
    protected static String base64encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    @Implementation
    protected static byte[] createSignature(String data) {
        return hash("SHA-1", data);
    }

    @Implementation
    protected static byte[] digest(String data) {
        return hash("MD5", data);
    }

    @Implementation
    protected static byte[] decrypt(byte[] cipher, String key) {
        try {
            return aes(Cipher.DECRYPT_MODE, key, cipher);
        } catch (Exception e) {
            lastError = 1;
            return null;
        }
    }

    @Implementation
    protected static String encryptPassword(String password, String sessionId) {
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, sessionId, password.getBytes("UTF-8")));
        } catch (Exception e) {
            lastError = 1;
            return "";
        }
    }

    @Implementation
    protected static int checkResponse(byte[] signed, byte[] respMd5, byte[] appKey) {
        byte[] text = new byte[signed.length + appKey.length];
        System.arraycopy(signed, 0, text, 0, signed.length);
        System.arraycopy(appKey, 0, text, signed.length, appKey.length);
        return hex(hash("MD5", text)).equalsIgnoreCase(new String(respMd5).trim()) ? 0 : 1;
    }

    @Implementation
    protected static String generateTransactionID(String appId, String payCode, String deviceId, String imsi) {
        String seed = appId + payCode + deviceId + imsi + System.nanoTime() + new SecureRandom().nextLong();
        return hex(hash("MD5", seed)).toUpperCase();
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash("MD5", key), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] hash(String algorithm, String text) {
        return hash(algorithm, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static byte[] hash(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
