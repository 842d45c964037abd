/*
 * Takes focus off the field being edited, then opens PaymentCardView's year dialog.
 */
package com.dallanex.quickpay;

import android.view.View;

/**
 * PaymentCardView's expiry year button: opens the year choice.
 */
final class YearButtonClickListener implements View.OnClickListener {
    final PaymentCardView card;

    YearButtonClickListener(PaymentCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        // Taking focus first lets the field being left run its focus-loss check before the dialog
        // opens.
        card.focusHolder.requestFocus();
        card.showYearDialog();
    }
}
