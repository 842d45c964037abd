/*
 * QueryCallback for pay type 15. After confirmCharge completes, it starts a OneKeyPayResultTask
 * with the pay type name, the pay account, the navigator's charge amount and a display name of
 * label, space, description; for example, label "Gold" and description "x10" give "Gold x10".
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;

final class SecurePayStep implements QueryCallback {
    final PayHub activity;
    final PageNavigator navigator;

    SecurePayStep(PayHub activity, PageNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    public final void onComplete() {
        String displayName = this.activity.payInfo.getPayTypeLabel() + " "
                + this.activity.payInfo.getPayTypeDesc();
        OneKeyPayResultTask task = new OneKeyPayResultTask(this, this.activity,
                displayName, this.activity.payInfo.getPayTypeName(),
                this.activity.payInfo.getPayAccount(),
                this.navigator.activity2.chargeAmount);
        task.start();
    }
}
