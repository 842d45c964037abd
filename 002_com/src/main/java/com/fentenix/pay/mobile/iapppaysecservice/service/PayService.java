package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;

/**
 * The pay result queries of the cashier, sent like every cashier request through PayManager.
 */
public final class PayService {
	private static PayService instance;

	private PayService() {
	}

	public static synchronized PayService getInstance() {
		if (instance == null) {
			instance = new PayService();
		}
		return instance;
	}

	public void sendRequest(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		PayManager.getInstance().sendRequest(payActivity, request, callback);
	}
}
