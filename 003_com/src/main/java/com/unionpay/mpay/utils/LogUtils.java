/*
 * Passes a tag and message to Android's log at DEBUG level.
 */
package com.unionpay.mpay.utils;

import android.util.Log;

public final class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
