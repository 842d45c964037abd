/*
 * Carries AlipayWebDialog events to the owning AlipayPayment. Reaching the return URL starts a
 * server status query, while load errors and cancels report "9999" with the trade number.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;

final class AlipayPaymentCallback implements AlipayWebDialog.WebDialogListener {
	final AlipayPayment payment;
	AlipayPaymentCallback(AlipayPayment loginHandler) {
		this.payment = loginHandler;
	}

	@Override
	public final void onFinish() {
		//查询回调
		if (payment.recharge) {
			// Recharges query with mode 20 and the trade number, then report null, null once the
			// query completes.
			new ChargeStatusQuery(payment.payActivity).startCharging(
					20, payment.tradeNo, null,new QueryCallback() {

						@Override
						public void onComplete() {
							payment.onPayResult(null,null);
						}

					});
		} else {
			// For payments the query is started without a completion callback here, so this branch
			// does not call onPayResult itself.
			new PayResultQuerier(payment.payActivity).queryPayResult2(1,
					payment.tradeNo, null);
		}
	}

	@Override
	public final void onError() {
		payment.onPayResult("9999",payment.tradeNo);
	}

	@Override
	public void onCancel() {
		payment.onPayResult("9999",payment.tradeNo);
	}

}
