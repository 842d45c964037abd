/*
 * Stand-in for the absent China Mobile MM client signing SDK (com.ccit.mmwlan): the pad client,
 * which applies for its certificate with the user's phone number and SMS code. Only the members the
 * MM purchase SDK calls; the work is SecCert's.
 */
package com.ccit.mmwlan;

import android.content.Context;
import android.util.Log;

import com.ccit.mmwlan.vo.IPDress_ForPad;
import com.ccit.mmwlan.vo.SignView;

public class MMClientSDK_ForPad {
    /** The code that the SMS to the user's phone would carry; only logged here. */
    private static String sentCode;

    /** 0 when ready. */
    public static int initialMMSDK(Context context, IPDress_ForPad config) {
        return SecCert.init(context);
    }

    public static String getIMSI_PAD() {
        return SecCert.imsi();
    }

    public static String getDeviceID_PAD() {
        return SecCert.deviceId();
    }

    /** 0 when this device holds a security certificate. */
    public static int checkSecCert_PAD() {
        return SecCert.check();
    }

    /**
     * Signs for the app. Without a certificate it applies for one in two calls: with no SMS code a
     * new code is sent to the phone (result 0); with the code that was sent the certificate is
     * made and the app signed (result 0), with another code the result is 4.
     */
    public static synchronized SignView sidSign_PAD(String appId, String deviceName, String phone, String smsCode) {
        if (SecCert.check() == 0) {
            return SecCert.sign(appId);
        }
        if (smsCode == null || smsCode.length() == 0) {
            sentCode = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
            Log.i("MMClientSDK_ForPad", "SMS to " + phone + ": " + sentCode);
            return new SignView(0, "", "");
        }
        if (!smsCode.equals(sentCode)) {
            return new SignView(4, "", "授权码错误");
        }
        sentCode = null;
        return SecCert.sign(appId);
    }

    public static void DestorySecCert(Context context) {
        SecCert.destroy();
    }
}
