package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.request.BaseRequest;

/**
 * The account requests of the cashier (password change), sent in the cashier's session through
 * PayManager.
 */
public final class PassportService {
	private static PassportService instance;

	private PassportService() {
	}

	public static synchronized PassportService getInstance() {
		if (instance == null) {
			instance = new PassportService();
		}
		return instance;
	}

	public void sendPassportSession(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		PayManager.getInstance().sendRequest(payActivity, request, callback);
	}
}
