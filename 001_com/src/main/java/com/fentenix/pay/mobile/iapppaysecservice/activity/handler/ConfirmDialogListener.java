package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class ConfirmDialogListener extends DialogButtonListener {
    final PayClickListener owner;

    ConfirmDialogListener(PayClickListener outerHandler) {
        this.owner = outerHandler;
    }

    /**
     * Positive button. It submits the card payment with the entered card and amount.
     */
    @Override
    public final void onDlgClick(View v) {
        owner.owner.submitPayment(owner.owner.cardNumber, owner.owner.cardPassword, owner.owner.amount, owner.owner.amount);
    }
}
