/*
 * Base for the dialog buttons' click handlers. Its dialog comes from the constructor or from
 * setDialog, which the builders call when a listener is attached.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.view.View;

/**
 * Click listener that dismisses its dialog before handing the click on.
 */
public abstract class DialogClickListener implements View.OnClickListener {


    private PayDialog dialog;

    public DialogClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    public DialogClickListener() {

    }

    public void setDialog(PayDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A dialog must be set first. Otherwise dismiss throws a NullPointerException before
     * onDlgClick runs.
     */
    public void onClick(View v) {
        dialog.dismiss();
        onDlgClick(v);
    }

    public abstract void onDlgClick(View v);


}
