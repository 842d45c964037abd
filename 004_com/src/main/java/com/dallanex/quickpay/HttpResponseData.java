package com.dallanex.quickpay;

/**
 * The outcome of one post to the event server: success is true for an HTTP 200 reply, and body
 * holds the reply text, or the error message when the post failed. body is never null.
 */
public final class HttpResponseData {
    public final boolean success;
    public final String body;

    public HttpResponseData(boolean success, String body) {
        this.success = success;
        this.body = body == null ? "" : body;
    }
}
