/*
 * Second step of the one-click flow: once the session request sent by OneClickPay succeeds, it
 * requests the order for the saved token and hands the reply to OrderInfoCallback. A failure ends
 * the flow by reporting -1 with the error.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.message.request.GetOrderMessageRequest;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.request.OrderRequestSender;

/**
 * 建立会话回调
 */
final class CreateSessionCallback implements TaskCallback {
    final String token;
    final OneClickPay owner;

    CreateSessionCallback(OneClickPay pay, String token) {
        this.owner = pay;
        this.token = token;
    }

    public final void onFail(int code, String error) {
        new StringBuilder("建立会话失败:").append(error).toString();
        this.owner.resultNotifier.notifyResult(-1, error);
    }

    public final void onSuccess(Object value) {
		// The success value is ignored; only the token captured at construction identifies the
		// order.
		GetOrderMessageRequest getOrderRequest = new GetOrderMessageRequest(token);
		OrderRequestSender.send(owner.activity, "http://pay-server.example:9988/one_click_pay", getOrderRequest, new OrderInfoCallback(owner));
    }
}
