package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PricingFailListener extends DialogButtonListener {
    final RemotePricingCallback owner;

    PricingFailListener(RemotePricingCallback owner) {
        this.owner = owner;
    }

    /**
     * The click logs the pricing failure and reports it only when owner.autoPay is true;
     * otherwise it does nothing.
     */
    @Override
    public final void onDlgClick(View view) {
        if (this.owner.autoPay) {
            Logger.log("PayActivity", "remotePricing()", "pricing fail");
            this.owner.payActivity.onPayFailed();
        }
    }
}
