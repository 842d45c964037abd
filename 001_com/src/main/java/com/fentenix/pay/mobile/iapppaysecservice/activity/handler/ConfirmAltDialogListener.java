package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class ConfirmAltDialogListener extends DialogButtonListener {
    final PayAltClickListener owner;

    ConfirmAltDialogListener(PayAltClickListener outerHandler) {
        this.owner = outerHandler;
    }

    /**
     * Positive button. It runs confirm with the outer handler's activity, account name, amount and
     * callback.
     */
    @Override
    public final void onDlgClick(View v) {
        owner.outer.confirm(owner.outer.activity, owner.outer.accountName, owner.outer.payAmount, owner.outer.callback);
    }
}
