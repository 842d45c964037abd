/*
 * MM pay plugin created by PricingStep. When the sync finishes, a non-empty result together with a
 * non-empty order id stores that id in PayResultQuerier.pendingOrderId and stops. Any other
 * combination shows the pay tip on the owner's PayHub.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay.MmPayPlugin;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.data.PayType;

final class MMPayTask extends MmPayPlugin {
    final PricingStep owner;

    MMPayTask(PricingStep owner, PayHub activity, PayType paytype,
              int moneyCount, int orderNo, String payAccount) {
        super(activity, paytype, moneyCount, orderNo, payAccount);
        this.owner = owner;
    }

    @Override
    public final void onSyncFinish(String result, String orderId) {
        // Both strings must be non-empty; a result with an empty orderId still falls through to
        // showPayTip.
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(orderId)) {
            // dispatchTenpay reads this stored id as the order id of its next request.
            PayResultQuerier.pendingOrderId = orderId;
            Logger.debug("MMPay pay error, backGround pricing error!!");
            return;
        }
        this.owner.activity.showPayTip();
    }

    /**
     * Unsubscribe completion is ignored.
     */
    public final void onUnsubscribeFinish(int success) {
    }
}
