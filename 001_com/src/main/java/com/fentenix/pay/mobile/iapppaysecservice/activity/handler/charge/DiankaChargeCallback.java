/*
 * Payment callback for a game-card charge. When the charge result arrives, it starts a status
 * query on the returned order id with charge type 11 and no SMS receipt checker. Once that query
 * completes, it resets the navigator's page stack.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**游戏点卡充值完成回调，完成后查询充值结果
 */
final class DiankaChargeCallback implements PayCallback {
	final ProxyPayCallback outer;
	DiankaChargeCallback(ProxyPayCallback click) {
		outer = click;
	}

	public final void onResult(Object obj) {
		// The cast assumes the payment layer delivers a ChargeResult; any other object throws
		// ClassCastException.
		ChargeResult chargeresult = (ChargeResult) obj;
		Logger.info("UserChargeHelper", "diankaCharge()", //$NON-NLS-1$ //$NON-NLS-2$
				"yeepay GameCard charge finish and start query chargeResult"); //$NON-NLS-1$
		(new ChargeStatusQuery(outer.getPageNavigator().activity2)).startCharging(11,
				chargeresult.orderId, null, new QueryCallback() {
					final DiankaChargeCallback outer;
					{
						outer = DiankaChargeCallback.this;
					}

					public final void onComplete() {
						outer.outer.getPageNavigator().resetStack();
					}
				});

	}

}
