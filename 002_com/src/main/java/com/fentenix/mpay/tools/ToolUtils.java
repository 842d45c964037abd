/*
 * Returns the device id from TelephonyManager, replacing null with an empty string so callers
 * never receive null.
 */
package com.fentenix.mpay.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ToolUtils {
    public static String getImei(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei == null ? "" : imei;
    }
}
