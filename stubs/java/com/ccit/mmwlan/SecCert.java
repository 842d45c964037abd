/*
 * Stand-in for the absent China Mobile MM client signing SDK (com.ccit.mmwlan): the client's
 * security certificate, shared by the phone and pad clients. Applying one makes an RSA key pair on
 * this device; a user signature is the base64 SHA1withRSA signature of "appId&timestamp" under it,
 * followed by "&timestamp". Destroying it removes the key, so the next sign applies again.
 */
package com.ccit.mmwlan;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ccit.mmwlan.vo.SignView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public final class SecCert {
    private static Context context;
    private static KeyPair key;

    private SecCert() {
    }

    public static int init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return 0;
    }

    public static synchronized int check() {
        return key == null ? 1 : 0;
    }

    public static synchronized void destroy() {
        key = null;
    }

    public static synchronized SignView sign(String appId) {
        try {
            if (key == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                key = generator.generateKeyPair();
            }
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key.getPrivate());
            signature.update((appId + "&" + timestamp).getBytes("UTF-8"));
            String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return new SignView(0, signed + "&" + timestamp, "");
        } catch (Exception e) {
            return new SignView(1, "", e.toString());
        }
    }

    public static String imsi() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm == null ? null : tm.getSubscriberId();
        return imsi == null ? "" : imsi;
    }

    public static String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
