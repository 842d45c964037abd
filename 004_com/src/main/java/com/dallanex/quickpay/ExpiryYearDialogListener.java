/*
 * Handles a pick in the expiry-year list dialog by marking the year chosen and saving part of the
 * picked text and its index on the form. It then masks the button text and closes the dialog.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class ExpiryYearDialogListener implements DialogInterface.OnClickListener {
    final ElementsInputView form;
    final String[] yearOptions;

    ExpiryYearDialogListener(ElementsInputView element, String[] options) {
        form = element;
        yearOptions = options;
    }

    public final void onClick(DialogInterface dialog, int which) {
        form.yearSelected = true;
        // Runs only on the first pick, while yearIndex is still -1; it must come before yearIndex
        // is set below or it would never run.
        if (form.yearIndex == -1) {
            ElementsInputView.refreshPayButton(form);
        }
        EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100011", "年", true);
        // substring(2) drops the first two characters, so a four-digit option keeps only its last
        // two digits.
        form.expiryYear = yearOptions[which].substring(2);
        form.yearIndex = which;
        form.yearButton.setText("**");
        dialog.dismiss();
    }
}
