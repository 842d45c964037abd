/*
 * Handles the button of the unrecoverable-sync dialog by treating the payment as unsynced.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class SyncCancelListener extends DialogButtonListener {
    private final SyncCallback callback;

    SyncCancelListener(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDlgClick(View v) {
        // The plugin's order number is stored globally as pending before the subclass gets the
        // "9999" failure code.
        PayResultQuerier.pendingOrderId = callback.payPlugin.getOrderNo();
        callback.payPlugin.onSyncFinish("9999", callback.payPlugin.getOrderNo());
    }


}
