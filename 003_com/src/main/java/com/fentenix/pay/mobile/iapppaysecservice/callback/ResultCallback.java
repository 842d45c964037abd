/*
 * Receives the success response from PaymentManager's request starters, as a plain Object.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

public interface ResultCallback {

	void onResult(final Object result);
}
