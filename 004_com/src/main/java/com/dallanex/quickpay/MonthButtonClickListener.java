/*
 * Takes focus off the field being edited, then opens PaymentCardView's month dialog.
 */
package com.dallanex.quickpay;

import android.view.View;

/**
 * PaymentCardView's expiry month button: opens the month choice.
 */
final class MonthButtonClickListener implements View.OnClickListener {
    final PaymentCardView card;

    MonthButtonClickListener(PaymentCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        // Taking focus first lets the field being left run its focus-loss check before the dialog
        // opens.
        card.focusHolder.requestFocus();
        card.showMonthDialog();
    }
}
