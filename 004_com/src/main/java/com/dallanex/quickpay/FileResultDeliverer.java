package com.dallanex.quickpay;

import java.io.File;

/**
 * 将响应结果交给 EventLogger 的 Handler 处理
 *
 */
final class FileResultDeliverer implements HttpCallback {

    final File file;

    FileResultDeliverer(final File file) {
        this.file = file;
    }

    /**
     * When EventLogger.handler is null, the response is dropped without running the check.
     * Otherwise the check runs on the handler's thread.
     */
    public final void onResponse(final HttpResponseData response) {
        final Runnable task = new RetCodeCheckTask(this, response);
        if (EventLogger.handler == null)
            return;
        EventLogger.handler.post(task);
    }
}
