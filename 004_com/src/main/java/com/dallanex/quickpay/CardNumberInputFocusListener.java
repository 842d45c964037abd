/*
 * Switches the card number field's clear button and error icon with its focus, logging event
 * 10100006 each time the field gains focus.
 */
package com.dallanex.quickpay;

import android.view.View;

/**
 * PaymentCardView's card number field: the error icon shows when the field is left invalid.
 */
final class CardNumberInputFocusListener implements View.OnFocusChangeListener {
    final PaymentCardView card;

    CardNumberInputFocusListener(PaymentCardView card) {
        this.card = card;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            card.cardNumberError.setVisibility(View.GONE);
            // The clear button appears only when there is text to clear.
            if (PaymentCardView.hasText(card.cardNumberInput)) {
                card.cardNumberClear.setVisibility(View.VISIBLE);
            }
            EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100006", true);
        } else {
            // Leaving the field checks isCardNumberValid. An invalid number shows the error icon,
            // and the clear button hides either way.
            card.cardNumberError.setVisibility(card.isCardNumberValid() ? View.GONE : View.VISIBLE);
            card.cardNumberClear.setVisibility(View.GONE);
        }
    }
}
