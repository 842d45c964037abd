package com.dallanex.quickpay;

import android.view.View;

import com.dallanex.quickpay.util.CommonUtil;

/**
 * PaymentCardView's CVN2 field: the error icon hides while it has the focus and shows when it is
 * left invalid.
 */
final class CvvFocusChangeListener implements View.OnFocusChangeListener {
    final PaymentCardView card;

    CvvFocusChangeListener(PaymentCardView card) {
        this.card = card;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            card.cvvError.setVisibility(View.GONE);
            EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100012", true);
            CommonUtil.hideKeyboard(card.activity);
        } else {
            card.cvvError.setVisibility(card.isCvvValid() ? View.GONE : View.VISIBLE);
        }
    }
}
