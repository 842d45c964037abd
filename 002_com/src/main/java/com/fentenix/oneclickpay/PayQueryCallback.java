/*
 * Receives the result of the order query started by PayStartCallback and ends the flow through the
 * OneClickPay ResultNotifier. It reports 0 with an empty message on success, or -1 with the error
 * text.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.pay.query.QueryCallback;

/**
 * 一键支付，查询支付结果回调
 */
final class PayQueryCallback implements QueryCallback {
    final PayStartCallback owner;

    PayQueryCallback(PayStartCallback callback) {
        this.owner = callback;
    }

	/**
	 * 易宝支付成功
	 */
    public final void onSuccess() {
        this.owner.owner.resultNotifier.notifyResult(0, "");
    }

    public final void onFail(String error) {
        new StringBuilder("开始一键支付，易宝支付查询结果失败:").append(error).toString();
        this.owner.owner.resultNotifier.notifyResult(-1, error);
    }
}
