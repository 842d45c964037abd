/*
 * Bank-card payment runner built on NowPayHandler: it passes the order fields through with 0 as
 * the last constructor argument, keeps a BankCardPayCallBack, and does nothing in onPayFinished.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.nowpay.NowPayHandler;

final class BankCardPayRunner extends NowPayHandler {

	final BankCardPayCallBack callBack;

	BankCardPayRunner(BankCardPayCallBack callBack, PayActivity context,String desc,
			String orderId, String transId, int fee) {
		super(context, desc, orderId, transId, fee, 0);
		this.callBack = callBack;
	}

	@Override
	public void onPayFinished() {
	}
}
