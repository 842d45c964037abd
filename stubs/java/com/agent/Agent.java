/*
 * Stand-in for the absent MM analytics agent (com.agent): starting a session only logs it.
 */
package com.agent;

import android.content.Context;
import android.util.Log;

public class Agent {
    public static void start(Context context, String appId, String channel) {
        Log.i("Agent", "start appId=" + appId + " channel=" + channel);
    }
}
