/*
 * Single-method callback; the implementers in BaseActivity cast obj to the reply type they expect.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

/**
 * 支付请求的应答回调，obj 为服务器应答对象
 */
public interface PayCallback {
	void PCallBack(Object obj);
}
