/*
 * Positive-button handler of the Tenpay choice dialog built in TenpayChoiceStep; a click starts
 * the Tenpay payment with type 9, the same type used when the service is installed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class TenpayClientListener extends DialogButtonListener {
    final TenpayChoiceStep owner;

    TenpayClientListener(TenpayChoiceStep owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        PayDispatcher.dispatchTenpay(this.owner.activity, 9);
    }
}
