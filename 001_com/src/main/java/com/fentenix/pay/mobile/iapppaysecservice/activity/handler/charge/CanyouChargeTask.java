/*
 * Runs a charge through CanyouPayHandler for the card charge page. When the handler reports a
 * result, a ChargeStatusQuery starts for the page's payAccount and the s value, and the page stack
 * resets once the query completes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou.CanyouPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class CanyouChargeTask extends CanyouPayHandler {

    final PayButtonClick  owner;


    CanyouChargeTask(PayButtonClick paybuttonclick, PayHub payactivity, int i, int j) {
        super(payactivity, null, i, j, null);
        owner = paybuttonclick;
    }


    @Override
    public final void queryPayResult(String s, String s1) {
        // PayButtonClick's owner is the CardChargeView, so owner.owner reaches that page's
        // chargeType and navigator.
        Logger.log("UserChargeHelper", "loadPhoneCharge()", "canyou charge finish and start query chargeResult");
        (new ChargeStatusQuery(owner.owner.page.activity2)).startCharging(owner.owner.chargeType.payAccount, s, null, new QueryCallback() {

            final CanyouChargeTask owner;


            public final void onComplete() {
                owner.owner.owner.page.resetStack();
            }

            {
                // The instance initializer captures the enclosing task, so onComplete can walk
                // owner.owner.owner to the CardChargeView's page.
                owner = CanyouChargeTask.this;
            }
        });
    }
}
