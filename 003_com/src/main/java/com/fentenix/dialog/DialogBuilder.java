/*
 * Wraps a ConfirmDialog in a chainable builder that starts with only a confirm button and a text
 * taken from string resources. Callers set the message, the listener and cancelability, then call
 * show or dismiss on the same wrapped dialog.
 */
package com.fentenix.dialog;

import android.app.Activity;

import com.fentenix.ui.page.DismissingClickListener;
import com.fentenix.ui.res.ResourceUtil;

public final class DialogBuilder {
    private ConfirmDialog dialog;

    public DialogBuilder(Activity activity) {
        dialog = new ConfirmDialog(activity);
        // The cancel button is hidden from the start, so the built dialog offers only the confirm
        // action.
        dialog.hideCancel();
        dialog.setConfirmText(ResourceUtil.getStringText(activity, "aipay_subimt_sure"));
    }

    public DialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setConfirmListener(DismissingClickListener listener) {
        // The dialog is passed to the listener before the listener is registered, so the listener
        // already holds the dialog it is attached to when a click arrives.
        listener.setDialog(dialog);
        dialog.setConfirmListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public DialogBuilder setNotCancelable() {
        dialog.setCancelable(false);
        return this;
    }
}
