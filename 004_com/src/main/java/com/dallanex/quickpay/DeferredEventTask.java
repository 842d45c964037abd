/*
 * Wraps the deferred upload of one JSON payload as a Runnable, so EventLogger.uploadDeferred runs
 * on whatever thread or handler the task is posted to.
 */
package com.dallanex.quickpay;

import android.content.Context;

import org.json.JSONObject;

final class DeferredEventTask implements Runnable {

    final Context context;

    final JSONObject json;

    DeferredEventTask(Context context, JSONObject jSONObject) {
        this.context = context;
        this.json = jSONObject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventLogger.uploadDeferred(this.context, this.json);
    }
}
