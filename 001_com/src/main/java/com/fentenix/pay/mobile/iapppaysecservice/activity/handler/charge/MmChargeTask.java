/*
 * Charges through MmPayPlugin for the card charge page. On a finished sync it credits the hub
 * balance with CardChargeView.selectedAmount, the net value that showFee last computed, and resets
 * the page stack.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay.MmPayPlugin;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class MmChargeTask extends MmPayPlugin {

    final PayButtonClick  owner;


    MmChargeTask(PayButtonClick paybuttonclick, PayHub payactivity, int i, int j) {
        super(payactivity, null, i, j, null);
        owner = paybuttonclick;
    }


    @Override
    public final void onSyncFinish(String s, String s1) {
        // Failure is assumed only when both strings are non-empty; otherwise the balance is
        // credited.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            Logger.log("APhoneChargeHandler", "initView()", "mm charge fail");
        } else {
            Logger.log("APhoneChargeHandler", "initView()", "mm charge finish");
            owner.owner.page.activity2.balance
        = owner.owner.page.activity2.balance
        + owner.owner.selectedAmount;
            owner.owner.page.resetStack();
        }
    }


    /**
     * Unsubscribe results are ignored.
     */
    public final void onUnsubscribeFinish(int i) {
    }
}
