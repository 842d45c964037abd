/*
 * Credit-card payment runner built on CreditCardPay: it forwards description, order id,
 * transaction id and fee, passes 0 as the final constructor argument, keeps a
 * CreditCardPayCallBack, and does nothing in onPayFinished.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.creditcard.CreditCardPay;

/**
 * 信用卡支付方式的CreditCardPay实现
 * 
 */
final class CreditCardPayRunner extends CreditCardPay {

	final CreditCardPayCallBack callBack;

	CreditCardPayRunner(CreditCardPayCallBack callBack, PayActivity context,
			String desc, String orderId, String transId, int fee) {
		super(context, desc, orderId, transId, fee, 0);
		this.callBack = callBack;
	}
	@Override
	public void onPayFinished() {
	}
}
