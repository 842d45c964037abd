/*
 * Stand-in for the absent China Mobile MM client signing SDK (com.ccit.mmwlan): the phone client.
 * Only the members the MM purchase SDK calls; the work is SecCert's.
 */
package com.ccit.mmwlan.phone;

import android.content.Context;

import com.ccit.mmwlan.SecCert;
import com.ccit.mmwlan.vo.SignView;

import org.apache.http.HttpHost;

public class MMClientSDK_ForPhone {

    /** 0 when ready. */
    public static int initialMMSDK(Context context, IPDress_ForPhone config) {
        return SecCert.init(context);
    }

    public static String getIMSI() {
        return SecCert.imsi();
    }

    public static String getDeviceID() {
        return SecCert.deviceId();
    }

    /** 0 when this device holds a security certificate. */
    public static int checkSecCert() {
        return SecCert.check();
    }

    /** Signs for the app, applying for a certificate first when there is none. */
    public static SignView SIDSign(String appId, HttpHost proxy) {
        return SecCert.sign(appId);
    }

    public static void DestorySecCert(Context context) {
        SecCert.destroy();
    }
}
