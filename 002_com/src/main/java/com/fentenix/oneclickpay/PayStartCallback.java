/*
 * Handles the result of starting a one-click payment: a failure from either callback method goes
 * to the owner's resultNotifier with code -1, and success starts a status query for the same order
 * id through PayQueryCallback.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.pay.query.QueryTask;

/**
 * 一键支付，开始支付的回调处理
 */
final class PayStartCallback implements TaskCallback {
    final String orderId;
    final OneClickPay owner;

    PayStartCallback(OneClickPay pay, String orderId) {
        this.owner = pay;
        this.orderId = orderId;
    }

    /**
     * The code is not forwarded; only the error text reaches the notifier.
     */
    public final void onFail(int code, String error) {
        new StringBuilder("开始一键支付，易宝支付失败:").append(error).toString();
        this.owner.resultNotifier.notifyResult(-1, error);
    }

    public final void onFailure(int code, String error) {
        onFail(code, error);
    }

	/**
	 * 调用易宝后，开始查询支付结果
	 */
    public final void onSuccess(Object value) {
		QueryTask queryTask = new QueryTask(owner.activity, new PayQueryCallback(this), orderId);
		queryTask.start();
    }
}
