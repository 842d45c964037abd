/*
 * Dialog click handler for picking an entry from the months array. It stores the chosen value and
 * index on the PaymentCardView, masks the button text with "**", logs event 10100011, and
 * dismisses the dialog.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class MonthSelectListener implements DialogInterface.OnClickListener {
    final PaymentCardView owner;
    final String[] months;

    MonthSelectListener(PaymentCardView view, String[] s) {
        super();
        owner = view;
        months = s;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        owner.yearChosen = true;
        // refreshPayButton runs only on the first pick, while monthIndex is still -1, because the
        // index is updated after this check.
        if (owner.monthIndex == -1) {
            owner.refreshPayButton();
        }
        EventLogger.logEvent(owner.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100011", "\u6708", true);
        owner.expiryMonth = months[which];
        owner.monthIndex = which;
        owner.monthButton.setText("**");
        dialoginterface.dismiss();
    }
}
