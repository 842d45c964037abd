package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * The cashier that is running: PayProxy registers it when a payment starts, and the cashier's
 * parts find it here. It also keeps the channel id of this start, whether a payment succeeded
 * while its result page was not shown yet, and the result of the last resource-pack download
 * (1 updated, 99 failed).
 */
public final class PaySdkContext {
	private static PaySdkContext instance;
	public static int resultCode;

	private PayActivity payActivity;
	private String acid = "";
	public boolean pendingSuccess;

	private PaySdkContext() {
	}

	public static synchronized PaySdkContext getInstance() {
		if (instance == null) {
			instance = new PaySdkContext();
		}
		return instance;
	}

	public void register(PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	public PayActivity getPayActivity() {
		return payActivity;
	}

	/** The running cashier's Activity; none outside a payment (the account dialogs opened by the host). */
	public Context getContext() {
		return payActivity == null ? null : payActivity.mActivity;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getChannel() {
		return acid;
	}

	/** The host app's name, as its launcher shows it. */
	public String getAppName() {
		Context context = getContext();
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
