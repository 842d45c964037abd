/*
 * Adds an Accept-Encoding gzip header to each outgoing request unless the request already has one.
 */
package com.dallanex.quickpay;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip replies, which GzipResponseInterceptor unpacks.
 */
final class RequestInterceptor implements HttpRequestInterceptor {
    final AsyncHttpClient client;

    RequestInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    public final void process(HttpRequest request, HttpContext context) {
        // Checking first keeps any encoding the caller set, instead of adding a second header.
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
