/*
 * Payment callback for a game card charge. onResult treats its argument as a ChargeResult and
 * starts a ChargeStatusQuery with the fixed type 11 and that result's orderId. When the query
 * completes, the page stack is reset through the proxy's navigator.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class GameCardChargeListener implements PayCallback {

    final ProxyPayCallback  host;


    GameCardChargeListener(ProxyPayCallback chargeclick) {
        host = chargeclick;
    }


    public final void onResult(Object obj) {
        // The cast throws ClassCastException if the argument is not a ChargeResult, so callers
        // must pass one.
        ChargeResult chargeresult = (ChargeResult) obj;
        Logger.log("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
        (new ChargeStatusQuery(host.getPageNavigator().activity2)).startCharging(11, chargeresult.orderId, null, new QueryCallback() {

            final GameCardChargeListener host;


            public final void onComplete() {
                host.host.getPageNavigator().resetStack();
            }

            {
                host = GameCardChargeListener.this;
            }
        });
    }
}
