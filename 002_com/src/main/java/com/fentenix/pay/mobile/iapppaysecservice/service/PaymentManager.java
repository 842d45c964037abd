package com.fentenix.pay.mobile.iapppaysecservice.service;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.request.BaseRequest;

/**
 * Requests sent outside a cashier session (the notice and new-version queries of the account
 * API): no token, and a Body-Sign with an empty key.
 */
public final class PaymentManager {
	private static PaymentManager instance;

	private PaymentManager() {
	}

	public static synchronized PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	public void sendRequest(Context context, BaseRequest request, PayCallback callback) {
		PayManager.getInstance().send(context, "", request, callback);
	}
}
