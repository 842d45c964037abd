/*
 * Receives the result of the bound-card query started by ZenbevioPayCallback and ends the flow
 * through the OneClickPay ResultNotifier. It reports 0 with an empty message on success, or -1
 * with the error text.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.pay.query.QueryCallback;

/**
 * 连连支付绑卡后查询结果的回调处理
 */
final class BindQueryCallback 
        implements QueryCallback {
    final ZenbevioPayCallback owner;

    BindQueryCallback(ZenbevioPayCallback callback) {
        this.owner = callback;
    }

	/**
	 * 查询连连支付绑卡结果成功
	 */
    public final void onSuccess() {
        this.owner.owner.resultNotifier.notifyResult(0, "");
    }

    public final void onFail(String error) {
        new StringBuilder("连连绑卡支付，查询结果失败").append(error).toString();
        this.owner.owner.resultNotifier.notifyResult(-1, error);
    }
}
