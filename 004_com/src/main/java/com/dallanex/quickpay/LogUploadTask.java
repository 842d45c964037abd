/*
 * Sends one logged event, or keeps it when reporting is not allowed now. run sets the shared
 * EventLogger instance and stamps the current time. Unless the local report policy is 1 and the
 * network is available, it stores the event: through EventLogger.storeEvent when offline is true,
 * or in the event database otherwise. When it may send, it builds the event JSON, posts it and, if
 * the post reports failure, saves the JSON for a later retry under "eventInfo".
 */
package com.dallanex.quickpay;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

final class LogUploadTask implements Runnable {

    final EventLogger logger;

    final Context context;

    final String eventId;

    final String label;

    final String value;
    final HashMap extras;
    final boolean offline;

    final String source;

    final String category;
    final String token;

    LogUploadTask(EventLogger eventLogger, Context context, String eventId, String label, String value, boolean z, String source, String category, String token) {
        this.logger = eventLogger;
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.value = value;
        // The constructor takes no extras, so this is always null when buildEventJson runs.
        this.extras = null;
        this.offline = z;
        this.source = source;
        this.category = category;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context;
        EventLogger.instance = this.logger;
        String currentTimeStamp = DeviceInfo.currentTimeStamp();
        // Example: policy 1 with no network still takes the storing branch; only policy 1 with a
        // network sends.
        if (1 != DeviceInfo.getLocalReportPolicy(this.context) || !DeviceInfo.isNetworkAvailable(this.context)) {
            if (this.offline) {
                EventLogger.storeEvent(this.source, this.category, this.eventId, this.label, currentTimeStamp, this.token);
                return;
            } else {
                EventDbHelper.getInstance(this.context).insertEvent(this.source, this.category, this.eventId, this.label, currentTimeStamp, this.token);
                return;
            }
        }
        // Any exception while building or posting ends the task without the retry save.
        try {
            context = this.context;
            JSONObject eventJson = EventLogger.buildEventJson(this.eventId, this.label, this.value, this.extras);
            HttpResponseData postAsync = HttpUtils.postAsync("http://m.payservice.example/ums/log/insert.do/ums/postEvent", eventJson.toString(), new LogCallback(this));
            postAsync.body.toString();
            if (!postAsync.success) {
                EventLogger.saveForRetry("eventInfo", eventJson, this.context);
            }
            new StringBuilder("errorInfo").append(postAsync.body);
        } catch (Exception e2) {
        }
    }
}
