/*
 * A tap logs, locks the button, shows a sign or pay message and validates. Valid input goes to the
 * BIN check, whose callback here submits or shows the card number error.
 */
package com.dallanex.quickpay;

import android.view.View;

/**
 * PaymentCardView's pay button: checks the form and the card's bank, then sends the pay or bind.
 */
final class CardPayClickListener implements View.OnClickListener, ResultCallback {
    final PaymentCardView card;

    CardPayClickListener(PaymentCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100016", false);
        // The button stays unclickable while the check runs so a second tap cannot send twice.
        card.payButton.setClickable(false);
        card.loadingDialog.showMessage(card.params.getRequestType() == RequestType.SIGN ? "正在签约..." : "正在支付...");
        // Moving focus to focusHolder makes the field that had it run its focus-loss listener,
        // which updates its error icon.
        card.focusHolder.requestFocus();
        if (card.validateInput()) {
            // This object is the callback, so onSuccess or onFailure below receives the BIN
            // result.
            card.checkCardBin(this);
        } else {
            card.loadingDialog.dismiss();
            card.payButton.setClickable(true);
        }
    }

    public final void onSuccess() {
        card.submit();
    }

    public final void onFailure(String message) {
        card.showCardNumberError(message);
    }
}
