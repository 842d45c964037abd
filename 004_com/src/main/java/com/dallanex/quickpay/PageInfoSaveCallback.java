/*
 * Handles a page-info reply the same way as PageInfoCallback. EventLogger is told the request
 * finished, and a successful post with retCode "0000" needs nothing more. A failed post, another
 * code or an unparsable body saves the JSON for retry under "pageInfo".
 */
package com.dallanex.quickpay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class PageInfoSaveCallback implements HttpCallback {

    final JSONObject json;

    final Context context;

    final String methodName;

    PageInfoSaveCallback(JSONObject jSONObject, Context context, String str) {
        this.json = jSONObject;
        this.context = context;
        this.methodName = str;
    }

    @Override // com.dallanex.quickpay.HttpCallback
    public final void onResponse(HttpResponseData response) {
        try {
            EventLogger.onRequestFinished();
            if (response.success) {
                // A missing retCode throws JSONException and lands in the catch, which saves for
                // retry.
                if ("0000".equals((String) new JSONObject(response.body).get("retCode"))) {
                    return;
                }
                EventLogger.saveForRetry("pageInfo", this.json, this.context);
                return;
            }
            new StringBuilder("0 SAVE method").append(this.methodName);
            EventLogger.saveForRetry("pageInfo", this.json, this.context);
            String body = response.body;
        } catch (JSONException e) {
            new StringBuilder("0 SAVE method").append(this.methodName);
            EventLogger.saveForRetry("pageInfo", this.json, this.context);
            String body = response.body;
            e.printStackTrace();
        }
    }
}
