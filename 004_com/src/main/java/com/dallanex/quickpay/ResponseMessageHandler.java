package com.dallanex.quickpay;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers a request's messages on the thread that created its ResponseHandler.
 */
final class ResponseMessageHandler extends Handler {
    final ResponseHandler owner;

    ResponseMessageHandler(ResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.dispatchMessage(msg);
    }
}
