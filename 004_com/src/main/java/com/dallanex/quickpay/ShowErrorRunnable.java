package com.dallanex.quickpay;

import android.widget.ImageView;

/**
 * Shows an error icon's tip below it once the icon is laid out, kept on screen near the left edge.
 */
final class ShowErrorRunnable implements Runnable {
    final PaymentCardView card;
    final ImageView icon;

    ShowErrorRunnable(PaymentCardView card, ImageView icon) {
        this.card = card;
        this.icon = icon;
    }

    @Override
    public final void run() {
        card.tipText.setText((String) icon.getTag());
        card.tipPopup.setWidth(card.popupWidth);
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        if (location[0] < card.popupWidth) {
            card.tipPopup.setWidth(location[0] + 45);
            card.tipPopup.showAsDropDown(icon, -location[0], 0);
            return;
        }
        card.tipPopup.showAsDropDown(icon, -card.popupWidth + 45, 0);
    }
}
