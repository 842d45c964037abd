/*
 * Dialog click handler for picking an entry from the years array. It stores the chosen value and
 * index on the PaymentCardView, masks the button text with "**", logs event 10100011, and
 * dismisses the dialog.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class YearSelectListener implements DialogInterface.OnClickListener {
    final PaymentCardView owner;
    final String[] years;
    
    YearSelectListener(PaymentCardView view, String[] s) {
        super();
        owner = view;
        years = s;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        owner.monthChosen = true;
        // refreshPayButton runs only on the first pick, while yearIndex is still -1.
        if (owner.yearIndex == -1)
            owner.refreshPayButton();
        EventLogger.logEvent(owner.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100011", "\u5E74", true);
        // Keeps the characters from index 2 onward, so a four-character entry keeps its last two;
        // an entry shorter than two characters throws.
        owner.expiryYear = years[which].substring(2);
        owner.yearIndex = which;
        owner.yearButton.setText("**");
        dialoginterface.dismiss();
    }
}
