package com.fentenix.pay.mobile.iapppaysecservice.payflow;

/**
 * Receives the server's reply once a payment step (order, balance payment, card check) has
 * succeeded.
 */
public interface PayCallback {
	void PCallBack(Object result);
}
