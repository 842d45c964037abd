/*
 * Statistics logging that writes messages at error level with a fixed prefix, only while debug is
 * true; the one-argument form uses the PayStatistics tag.
 */
package com.fentenix.pay.statistics;

import android.util.Log;

public final class StatLog {

    private static boolean debug = false;

    public StatLog() {
    }

    public static void log(String info) {
        if(debug)
        {
            String tag = "PayStatistics";
            Log.e(tag, (new StringBuilder("+++++++")).append(info).toString());
        }
    }

    public static void log(String tag, String info) {
        if(debug)
        {
            Log.e(tag, (new StringBuilder("+++++++")).append(info).toString());
        }
    }


}
