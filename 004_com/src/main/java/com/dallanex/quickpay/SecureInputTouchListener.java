package com.dallanex.quickpay;

import android.view.MotionEvent;
import android.view.View;

import com.dallanex.quickpay.util.PasswordKeyboard;

/**
 * PaymentCardView's CVN2 and password fields open the password keyboard instead of the system one.
 */
final class SecureInputTouchListener implements View.OnTouchListener {
    final PaymentCardView card;
    private PasswordKeyboard keyboard;

    SecureInputTouchListener(PaymentCardView card) {
        this.card = card;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (keyboard == null) {
                keyboard = new PasswordKeyboard();
            }
            // buildRequest reads the CVN2 from monthList and the password from yearList.
            if (v.getId() == card.cvvId) {
                keyboard.show(card.activity, card.cvvInput, 3, card.monthList, "cvn2");
            } else if (v.getId() == card.passwordId) {
                keyboard.show(card.activity, card.passwordInput, 6, card.yearList, "pin");
            }
        }
        return true;
    }
}
