/*
 * Switches the bank phone field's clear button and error icon as focus comes and goes. It also
 * drops a masked preset so the number is typed in full.
 */
package com.dallanex.quickpay;

import android.view.View;

/**
 * PaymentCardView's bank phone field: a masked preset is cleared on focus; the error icon shows
 * when the field is left invalid.
 */
final class BankPhoneFocusListener implements View.OnFocusChangeListener {
    final PaymentCardView card;

    BankPhoneFocusListener(PaymentCardView card) {
        this.card = card;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A value containing "*" is a masked preset. Focusing the field empties both the text
            // and the pay info's mobile id.
            if (card.bankPhoneInput.getText().toString().contains("*")) {
                card.bankPhoneInput.setText("");
                card.params.getPayInfoBean().setMobileId("");
            }
            EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100013", true);
            card.bankPhoneError.setVisibility(View.GONE);
            // The clear button shows only when the field already holds text.
            if (PaymentCardView.hasText(card.bankPhoneInput)) {
                card.bankPhoneClear.setVisibility(View.VISIBLE);
            }
        } else {
            // On leaving, isPhoneValid decides the error icon, and the clear button is always
            // hidden.
            card.bankPhoneError.setVisibility(card.isPhoneValid() ? View.GONE : View.VISIBLE);
            card.bankPhoneClear.setVisibility(View.GONE);
        }
    }
}
