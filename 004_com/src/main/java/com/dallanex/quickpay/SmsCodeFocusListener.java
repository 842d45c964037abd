/*
 * On entering the SMS code field, logs the event, hides the error icon and shows the clear button
 * when there is text. On leaving, the clear button is hidden, and the error icon shows only when
 * the code is invalid.
 */
package com.dallanex.quickpay;

import android.view.View;

/**
 * PaymentCardView's SMS code field: the error icon shows when the field is left invalid.
 */
final class SmsCodeFocusListener implements View.OnFocusChangeListener {
    final PaymentCardView card;

    SmsCodeFocusListener(PaymentCardView card) {
        this.card = card;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100014", true);
            card.smsCodeError.setVisibility(View.GONE);
            if (PaymentCardView.hasText(card.smsCodeInput)) {
                card.smsCodeClear.setVisibility(View.VISIBLE);
            }
        } else {
            card.smsCodeError.setVisibility(card.isSmsCodeValid() ? View.GONE : View.VISIBLE);
            card.smsCodeClear.setVisibility(View.GONE);
        }
    }
}
