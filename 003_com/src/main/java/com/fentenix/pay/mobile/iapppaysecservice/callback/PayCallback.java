package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

/**
 * Hears one request to the payment server: before it is sent, and its reply (never null: a reply
 * that did not arrive has a non-zero code).
 */
public interface PayCallback {
	void onPreExecute();

	void onPostExeute(BaseResponse2 response);

	/** Closes the caller's progress dialog, where it has one. */
	default void dismissPD() {
	}
}
