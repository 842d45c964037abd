/*
 * An abstract click listener for dialog buttons that keeps the PayDialog it belongs to, dismisses
 * it on each click, then calls onDlgClick.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.view.View;

public abstract class DialogButtonListener extends DialogClickListener {
    private PayDialog dialog;

    public void setDialog(PayDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This leaves dialog null, so setDialog must be called before the first click, or onClick
     * throws.
     */
    public DialogButtonListener() {

    }

    public DialogButtonListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    public abstract void onDlgClick(View v);

    // Dismisses the owning dialog before handing the click on.
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        onDlgClick(v);
    }
}
