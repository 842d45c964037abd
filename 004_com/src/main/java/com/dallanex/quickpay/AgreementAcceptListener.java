package com.dallanex.quickpay;

import android.content.DialogInterface;

/**
 * "Yes" to the agreement question before a bind on PaymentCardView: ticks it and sends the bind.
 */
final class AgreementAcceptListener implements DialogInterface.OnClickListener {
    final PaymentCardView card;

    AgreementAcceptListener(PaymentCardView card) {
        this.card = card;
    }

    public final void onClick(DialogInterface dialog, int which) {
        card.agreementCheck.setChecked(true);
        card.loadingDialog.showMessage("正在签约...");
        card.submit();
    }
}
