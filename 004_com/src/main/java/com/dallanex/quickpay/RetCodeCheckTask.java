/*
 * Checks an upload's HTTP response on a Runnable and reports the result to EventLogger. It reports
 * success, with the callback's file, only when the request succeeded and the JSON body's retCode
 * is "0000". Any other outcome is reported as a failure, including a body that is not valid JSON
 * or has no retCode.
 */
package com.dallanex.quickpay;

import org.json.JSONException;
import org.json.JSONObject;

final class RetCodeCheckTask implements Runnable {

    final FileResultDeliverer callback;

    final HttpResponseData response;

    RetCodeCheckTask(FileResultDeliverer callback, HttpResponseData response) {
        this.callback = callback;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (this.response.success) {
                if ("0000".equals((String) new JSONObject(this.response.body).get("retCode"))) {
                    EventLogger.onUploadSucceeded(this.callback.file);
                } else {
                    EventLogger.onUploadFailed();
                }
            } else {
                EventLogger.onUploadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EventLogger.onUploadFailed();
        }
    }
}
