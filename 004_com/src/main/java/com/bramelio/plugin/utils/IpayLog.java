/*
 * Wrappers over android.util.Log that write only while the static enabled flag is true, using the
 * tag "bramelio" unless a tag is passed.
 */
package com.bramelio.plugin.utils;

import android.util.Log;

import com.bramelio.plugin.core.DebugConfig;

public final class IpayLog {
    
    /**
     * Starts as DebugConfig.isDebug but can be reassigned at runtime.
     */
    public static boolean enabled = DebugConfig.isDebug;

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i("bramelio", msg);
        }
    }
    
    public static void logError(String msg) {
        if (enabled) {
            Log.e("bramelio", msg);
        }
    }
    
    public static void logInfoWithTag(String tag, String msg) {
        if(enabled) {
            Log.i(tag, msg);
        }
    }
}
