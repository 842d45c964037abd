/*
 * Logs a "不同意" event when the back key is released in a dialog. It returns false, so the key is
 * not consumed and the dialog still handles back normally.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DisagreeKeyListener implements DialogInterface.OnKeyListener {
    final BasePage form;

    DisagreeKeyListener(BasePage element) {
        form = element;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	// Matching only ACTION_UP logs each back press once, not on both down and up.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
    		EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100018", "不同意", false);
    	}
        return false;
    }
}
