/*
 * QueryCallback for pay type 12. After confirmCharge completes, it starts a PayPluginStepTask with
 * the pay type name, the pay account, the navigator's charge amount and a display name of label,
 * space, description.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;

final class WebPayStep implements QueryCallback {
    final PayHub activity;
    final PageNavigator navigator;

    WebPayStep(PayHub activity, PageNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    public final void onComplete() {
        String displayName = this.activity.payInfo.getPayTypeLabel() + " "
                + this.activity.payInfo.getPayTypeDesc();
        PayPluginStepTask task = new PayPluginStepTask(this, this.activity,
                displayName, this.activity.payInfo.getPayTypeName(),
                this.activity.payInfo.getPayAccount(),
                this.navigator.activity2.chargeAmount);
        task.startPay();
    }
}
