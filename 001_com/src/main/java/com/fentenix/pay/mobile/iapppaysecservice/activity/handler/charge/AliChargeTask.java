/*
 * Finishes a one-key charge. The base OneKeyPayTask runs the payment and then calls
 * onChargeResult. On completion, onChargeResult adds the owner's denoValue to the hub balance and
 * resets the page stack.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.onekey.OneKeyPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class AliChargeTask extends OneKeyPayTask {

    final ChargeClickListener  owner;

    

    AliChargeTask(ChargeClickListener clicklistener, PayHub payactivity, String s, String s1, int i, int j) {
        super(payactivity, s, s1, null, i, j);
        owner = clicklistener;
    }


    @Override
    public final void onChargeResult(String s, String s1) {
        // The result counts as failed only when both strings are non-empty. If either one is
        // empty, the charge is taken as finished, the balance is credited and the page stack is
        // reset.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
            return;
        } else {
            Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");
            owner.owner.page.activity2.balance
        = owner.owner.page.activity2.balance
        + owner.owner.denoValue;
            owner.owner.page.resetStack();
            return;
        }
    }
}
