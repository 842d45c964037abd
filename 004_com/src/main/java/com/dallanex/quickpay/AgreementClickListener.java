package com.dallanex.quickpay;

import android.text.TextUtils;
import android.view.View;

/**
 * PaymentCardView's agreement link: shows the agreement, loading it first when it isn't loaded yet.
 */
final class AgreementClickListener implements View.OnClickListener {
    final PaymentCardView card;

    AgreementClickListener(PaymentCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(card.activity.cardNo)) {
            new ProtocolLoader(card.activity).fetchProtocol();
            return;
        }
        card.activity.getCurrentView().showPage(new HelpDetailPage(card.activity, card.activity.cardNo).getView(),
                new ClickStatHandler(card));
    }
}
