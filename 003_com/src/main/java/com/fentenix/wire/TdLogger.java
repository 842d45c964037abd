/*
 * Logs its strings at debug level under the "TDLog" tag only while PayTransport.debug is true.
 * Each string is prefixed by a tab, and the whole is framed by start and end banners.
 */
package com.fentenix.wire;

import android.util.Log;

public final class TdLogger {

    static void log(String... arrays){
        if(PayTransport.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("+++++++++++++++++++++++\r\n");
            for (String str : arrays) {
                sb.append('\t').append(str);
            }
            sb.append("\r\n---------------------- end");
            Log.d("TDLog", sb.toString());
        }
    }

}
