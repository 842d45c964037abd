/*
 * Base group activity that registers a QueryOrderReceiver in onCreate and unregisters it in
 * onDestroy, so the receiver is active only while the activity lives.
 */
package com.fentenix.pay.tv;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * This group closes itself when the "com.fentenix.tv.queryorder" broadcast arrives between onCreate
 * and onDestroy.
 */
public abstract class QueryOrderBroadCastActivity extends ActivityGroup {
    private QueryOrderReceiver receiver;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new QueryOrderReceiver();
        final IntentFilter filter = new IntentFilter(
                "com.fentenix.tv.queryorder");
        registerReceiver(receiver, filter);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; a receiver left registered
        // would outlive the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public final void finishOnBroadcast() {
        finish();
    }

    final class QueryOrderReceiver extends BroadcastReceiver {
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // The action is checked again even though the filter only admits this one action.
            if ("com.fentenix.tv.queryorder".equals(action)) {
                finishOnBroadcast();
            }
        }
    }
}
