/*
 * Charges through HanXinPayPlugin without querying the charge status. onPayComplete only installs
 * a QueryCallback as the hub's chargeCallback, so the page stack resets when other code later
 * invokes that callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinPayPlugin;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class HanXinChargeTask extends HanXinPayPlugin {

    final ChargeClickListener  owner;


    HanXinChargeTask(ChargeClickListener clicklistener, PayHub payactivity, String s, String s1, int i, int j) {
        super(payactivity, s, s1, null, i, j);
        owner = clicklistener;
    }


    @Override
    public final void onPayComplete() {
        Logger.log("UserChargeHelper", "loadAliChargeView()", "HanXin charge not query chargeResult");
        // This assignment replaces any callback already stored. The instance initializer captures
        // this task so onComplete can reach the page through owner.owner.owner.
        owner.owner.page.activity2.chargeCallback = new QueryCallback() {

            final HanXinChargeTask owner;


            public final void onComplete() {
                owner.owner.owner.page.resetStack();
            }

            
            {
                owner = HanXinChargeTask.this;
            }
        };
    }
}
