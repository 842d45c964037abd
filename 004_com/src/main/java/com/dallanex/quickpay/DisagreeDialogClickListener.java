/*
 * On a dialog button press, logs event 10100018 with "不同意" (disagree), the code the agreement
 * checkbox also uses, and then cancels the dialog.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class DisagreeDialogClickListener implements DialogInterface.OnClickListener {
    
    final BasePage form;

    DisagreeDialogClickListener(final BasePage inputView) {
        form = inputView;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
        EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100018", "不同意", false);
        dialogInterface.cancel();
    }
}
