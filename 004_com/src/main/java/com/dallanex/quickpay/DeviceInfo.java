package com.dallanex.quickpay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device facts the event logger needs: the time stamp of an event, the report policy and whether
 * a network is up.
 */
final class DeviceInfo {

    static String currentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 1 sends each event as it happens; any other value keeps events on the device until a flush.
     * The policy is read from the "ump_events" preferences under "reportPolicy" and defaults to 1.
     */
    static int getLocalReportPolicy(Context context) {
        return context.getSharedPreferences("ump_events", Context.MODE_PRIVATE).getInt("reportPolicy", 1);
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
