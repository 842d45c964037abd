/*
 * Receives the payment SDK's result for a bound-card payment started by OneClickPay.bindCardPay.
 * Success starts a QueryTask keyed by the string the SDK returns, handled by BindQueryCallback.
 * Failure and error report -1 with the message, and cancel reports 99 with an empty message,
 * through the owner's ResultNotifier.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.pay.query.QueryTask;
import com.fentenix.fastpay.task.plugin.zenbevio.ZenbevioSdkCallback;

/**
 * 连连支付绑卡回调
 */
final class ZenbevioPayCallback implements ZenbevioSdkCallback {
    final OneClickPay owner;

    ZenbevioPayCallback(OneClickPay pay) {
        this.owner = pay;
    }

	/**
	 * 连连支付绑卡成功，将调用服务器的“绑卡后查询结果”接口，查询绑卡是否成功
	 */
    public final void onSuccess(String paySdkResult) {
        new QueryTask(this.owner.activity, new BindQueryCallback(this), paySdkResult).start();
    }

    public final void onFail(String error) {
        new StringBuilder("连连绑卡支付，支付结果失败").append(error).toString();
        this.owner.resultNotifier.notifyResult(-1, error);
    }

    public final void onError(String error) {
        new StringBuilder("连连绑卡支付，支付结果错误").append(error).toString();
        this.owner.resultNotifier.notifyResult(-1, error);
    }

    public final void onCancel() {
        this.owner.resultNotifier.notifyResult(99, "");
    }
}
