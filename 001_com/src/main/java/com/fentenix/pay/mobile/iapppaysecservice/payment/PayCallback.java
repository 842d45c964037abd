/*
 * One-method listener for payment and charge results.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

/**
 * 支付、充值请求的结果回调，参数为服务器应答。
 */
public interface PayCallback {

    /**
     * The result is an untyped Object, so callers cast it; HuajianPayPlugin casts it to
     * AccountResponse.
     */
    void onResult(Object result);
}
