/*
 * Stand-in for the absent MM analytics tracker (com.analytics): an event is only logged.
 */
package com.analytics;

import android.content.Context;
import android.util.Log;

public class EventTracker {
    public static void onEvent(Context context, String event, String params) {
        Log.i("EventTracker", event + ": " + params);
    }
}
