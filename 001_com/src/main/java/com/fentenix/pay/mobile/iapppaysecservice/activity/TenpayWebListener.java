/*
 * Negative-button handler of the Tenpay choice dialog built in TenpayChoiceStep; a click starts
 * the Tenpay payment with type 21, the web option.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class TenpayWebListener extends DialogButtonListener {
    final TenpayChoiceStep owner;

    TenpayWebListener(TenpayChoiceStep owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        PayDispatcher.dispatchTenpay(this.owner.activity, 21);
    }
}
