/*
 * Handles the reply to a page-info upload: it first tells EventLogger the request finished. It
 * then does nothing when the post succeeded with retCode "0000", and otherwise saves the sent JSON
 * for retry under "pageInfo".
 */
package com.dallanex.quickpay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class PageInfoCallback implements HttpCallback {

    final JSONObject json;

    final Context context;

    PageInfoCallback(JSONObject jSONObject, Context context) {
        this.json = jSONObject;
        this.context = context;
    }

    @Override // com.dallanex.quickpay.HttpCallback
    public final void onResponse(HttpResponseData response) {
        try {
            EventLogger.onRequestFinished();
            if (response.success) {
                // A body that is not JSON or lacks retCode throws JSONException and is saved for
                // retry like any other failure.
                if ("0000".equals((String) new JSONObject(response.body).get("retCode"))) {
                    return;
                }
                EventLogger.saveForRetry("pageInfo", this.json, this.context);
                return;
            }
            EventLogger.saveForRetry("pageInfo", this.json, this.context);
        } catch (JSONException e2) {
            EventLogger.saveForRetry("pageInfo", this.json, this.context);
            e2.printStackTrace();
        }
    }
}
