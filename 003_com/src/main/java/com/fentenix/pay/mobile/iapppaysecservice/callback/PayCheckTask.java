/*
 * Closes a payment-check dialog on confirm and reports the outcome to the querier's listener,
 * using the querier's order id and the amount from the queried response. Mode 2 reports code 1002,
 * and any other mode reports 1004.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.protocol.response.QueryPayResponse;
import com.fentenix.dialog.DialogBuilder;
import com.fentenix.ui.page.DismissingClickListener;

final class PayCheckTask extends DismissingClickListener {
    final DialogBuilder dialog;
    final int mode;
    final QueryPayResponse params;
    final PayResultQuerier launcher;

    PayCheckTask(PayResultQuerier launcher, DialogBuilder dialog, int mode, QueryPayResponse params) {
        this.launcher = launcher;
        this.dialog = dialog;
        this.mode = mode;
        this.params = params;
    }

    @Override
    public final void onConfirm() {
        // The dialog is dismissed first, so it is already gone when the listener's code runs.
        dialog.dismiss();
        if (this.mode == 2) {
            launcher.listener.onPayResult(1002, launcher.orderId, params.amount);
        } else {
            launcher.listener.onPayResult(1004, launcher.orderId, params.amount);
        }
    }
}
