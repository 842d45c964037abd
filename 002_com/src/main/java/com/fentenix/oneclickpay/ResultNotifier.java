/*
 * Sends a payment's final code and message to the server through NotifyRequestSender, wrapped in a
 * ResultMessenger. It uses the activity stored in FastPayConfig by startOneClickPay. The flow uses
 * codes 0, -1 and 99.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.task.request.NotifyRequestSender;

/**
 * 结果回调器
 */
final class ResultNotifier {

    final OneClickPay owner;

    private ResultNotifier(OneClickPay pay) {
        this.owner = pay;
    }

    final void notifyResult(int code, String message) {
        NotifyRequestSender.send(FastPayConfig.activity, "http://pay-server.example:9988/one_click_pay",
                new ResultMessenger(this, code, message));
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    ResultNotifier(OneClickPay pay, byte b) {
        this(pay);
    }
}
