/*
 * HTTP callback for LogUploadTask's event post that ignores the response; the task checks the
 * result that postAsync returns instead.
 */
package com.dallanex.quickpay;

final class LogCallback implements HttpCallback {

    final LogUploadTask task;

    LogCallback(LogUploadTask logUploadTask) {
        this.task = logUploadTask;
    }

    @Override // com.dallanex.quickpay.HttpCallback
    public final void onResponse(HttpResponseData response) {
    }
}
