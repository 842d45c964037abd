/*
 * Focus listener for the holder-name field of a PaymentCardView. On gaining focus it clears a
 * masked value containing "*" from both the field and the pay info bean, logs event 10100007, and
 * hides the error label. On losing focus it shows or hides the error according to
 * isHolderNameValid and hides the clear button.
 */
package com.dallanex.quickpay;

import android.view.View;

final class CardNoFocusListener implements android.view.View.OnFocusChangeListener {
    final PaymentCardView owner;

    CardNoFocusListener(PaymentCardView view) {
        super();
        owner = view;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            if (owner.holderNameInput.getText().toString().contains("*")) {
                owner.holderNameInput.setText("");
                owner.params.getPayInfoBean().setCardHolder("");
            }
            EventLogger.logEvent(owner.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100007", true);
            owner.holderNameError.setVisibility(View.GONE);
            // The visibility test always passes right after the line above, so the clear button
            // shows whenever the field holds text.
            if (owner.holderNameError.getVisibility() == View.GONE && PaymentCardView.hasText(owner.holderNameInput)) {
                owner.holderNameClear.setVisibility(View.VISIBLE);
            }
        } else {
            if (!owner.isHolderNameValid())
                owner.holderNameError.setVisibility(View.VISIBLE);
            else
                owner.holderNameError.setVisibility(View.GONE);
            owner.holderNameClear.setVisibility(View.GONE);
        }
    }
}
