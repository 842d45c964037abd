/*
 * Handles the pay button on CardChargeView. It starts the pay path that matches the page's
 * payAccount, passing the amount at selectedIndex in the list that onContentReady filled for that
 * account.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;

final class PayButtonClick implements android.view.View.OnClickListener {

    final CardChargeView  owner;


    PayButtonClick(CardChargeView cardchargeview) {
        owner = cardchargeview;
    }


    public final void onClick(View view) {
        // Account 16 charges through CanyouChargeTask with mobileAmounts. Because selectedIndex
        // starts at 0, an untouched grid pays the first amount.
        if (owner.chargeType.payAccount == 16) {
            (new CanyouChargeTask(this, owner.page.activity2,
                    Integer.parseInt((String) owner.mobileAmounts.get(owner.selectedIndex)),
                    owner.chargeType.payAccount)).startPay();
            return;
        }
        // For account 17, a non-zero mmInitResult blocks the charge with a non-cancelable dialog
        // whose button does nothing; only 0 lets MmChargeTask pay. Any other account falls through
        // to HuajianChargeCallback with the amount from phoneCharges.
        if (owner.chargeType.payAccount == 17) {
            if (owner.page.activity2.mmInitResult != 0) {
                (new SureDialog(owner.page.activity2.activity)).setMessage(
                        ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_mm_init",
                                new Object[0])).setNotCancelable().setSureListener(new EmptyDialogClick(this)).show();
            } else {
                (new MmChargeTask(this, owner.page.activity2,
                        Integer.parseInt((String) owner.telecomAmounts.get(owner.selectedIndex)),
                        owner.chargeType.payAccount)).pay();
            }
            return;
        }
        (new HuajianChargeCallback(this, owner.page.activity2,
                Integer.parseInt(((PayPluginManager.ChannelPayItem) owner.phoneCharges.get(owner.selectedIndex)).amount),
                owner.chargeType.payAccount)).handlePay();
    }
}
