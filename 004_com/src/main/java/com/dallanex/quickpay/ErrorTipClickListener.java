/*
 * Binds one error icon to its tip text. A click logs the tip and shows that icon's tip through the
 * card view.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.ImageView;

/**
 * A PaymentCardView error icon: a click shows its tip.
 */
final class ErrorTipClickListener implements View.OnClickListener {
    final PaymentCardView card;
    final String tip;
    final ImageView icon;

    ErrorTipClickListener(PaymentCardView card, String tip, ImageView icon) {
        this.card = card;
        this.tip = tip;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        // Event 10000009 carries the tip text as its label and is logged as offline.
        EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10000009", tip, true);
        card.showErrorIcon(icon);
    }
}
