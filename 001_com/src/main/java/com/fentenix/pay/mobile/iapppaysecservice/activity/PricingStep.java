/*
 * QueryCallback that dispatchPay uses for pay type 17. Once confirmCharge completes, onComplete
 * builds an MMPayTask with the navigator PayHub's charge amount, fallbackType passed as the
 * orderNo argument and the pay account. It then points the task's payWindow at the navigator and
 * calls pay().
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay.MmPayPlugin;
import com.fentenix.pay.mobile.data.PayType;

final class PricingStep implements QueryCallback {
    final PayHub activity;
    final PayType payType;
    final PageNavigator navigator;
    final int fallbackType;

    PricingStep(PayHub activity, PayType payType, PageNavigator navigator, int fallbackType) {
        this.activity = activity;
        this.payType = payType;
        this.navigator = navigator;
        this.fallbackType = fallbackType;
    }

    public final void onComplete() {
        MmPayPlugin task = new MMPayTask(this, this.activity, this.payType,
                this.navigator.activity2.chargeAmount, this.fallbackType,
                this.activity.payInfo.getPayAccount());
        // payWindow must be set before pay() runs.
        task.payWindow = this.navigator;
        task.pay();
    }
}
