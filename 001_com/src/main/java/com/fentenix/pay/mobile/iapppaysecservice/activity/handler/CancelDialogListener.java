/*
 * Dialog button listener whose onDlgClick takes no action; it only keeps the PayClickListener
 * passed to its constructor in owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class CancelDialogListener extends DialogButtonListener {
    final PayClickListener owner;

    CancelDialogListener(PayClickListener outerHandler) {
        this.owner = outerHandler;
    }

    @Override
    public final void onDlgClick(View v) {
    }
}
