package com.dallanex.quickpay;

import android.content.DialogInterface;
import android.view.View;

/**
 * After a failed pay or bind on PaymentCardView: the SMS code and CVN2 are entered again.
 */
final class PayErrorCallback implements DialogInterface.OnClickListener {
    final PaymentCardView card;

    PayErrorCallback(PaymentCardView card) {
        this.card = card;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (card.smsCodeInput != null) {
            card.smsCodeInput.setText("");
            card.smsCodeError.setVisibility(View.VISIBLE);
        }
        if (card.cvvInput != null) {
            card.cvvInput.setText("");
            card.cvvError.setVisibility(View.VISIBLE);
        }
    }
}
