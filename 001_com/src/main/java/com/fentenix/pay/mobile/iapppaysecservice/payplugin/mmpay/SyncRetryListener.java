/*
 * Handles the retry button after a -1 or -2 sync failure.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class SyncRetryListener extends DialogButtonListener {
    private final SyncCallback callback;

    SyncRetryListener(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDlgClick(View v) {
        // Resends the same request object, so the amount and order ids stay unchanged.
        callback.payPlugin.syncOrder(callback.unbindRequest);
    }
}
