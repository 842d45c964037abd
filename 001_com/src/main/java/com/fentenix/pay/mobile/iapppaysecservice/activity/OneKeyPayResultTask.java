/*
 * Receives a one-key pay result for a SecurePayStep and passes a trailing 0 to the OneKeyPayTask
 * constructor.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.onekey.OneKeyPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class OneKeyPayResultTask extends OneKeyPayTask {
	final SecurePayStep owner;

	OneKeyPayResultTask(SecurePayStep cPayStep,PayHub paramPayActivity,
			String orderId, String waresId, String appUserName, int amount) {
		super(paramPayActivity, orderId, waresId, appUserName, amount, 0);
		this.owner = cPayStep;
	}

	@Override
	public final void onPayResult(String paramString1,
			String paramString2) {
		// If either string is empty, quick pay is re-enabled on the hub and the pay tip is shown;
		// otherwise the second string becomes PayResultQuerier's pending order id.
		if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString2)) {
			this.owner.activity.quickPayEnabled = true;
			this.owner.activity.showPayTip();
			return;
		} else {
			PayResultQuerier.pendingOrderId = paramString2;
			Logger.info("一键支付失败");
			return;
		}
	}
}
