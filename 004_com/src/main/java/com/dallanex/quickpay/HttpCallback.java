package com.dallanex.quickpay;

/**
 * Told the outcome of a post made by HttpUtils.
 */
public interface HttpCallback {
    void onResponse(HttpResponseData response);
}
