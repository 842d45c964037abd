package com.fentenix.openid;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Dialog button that empties the task's input field and then runs the task's clearInput step.
 */
final class ClearInputListener extends DialogButtonListener {
    final OpenIdSTask$2 task;

    ClearInputListener(OpenIdSTask$2 ta) {
        super();
        this.task = ta;
    }

    @Override
    public final void onDlgClick(View v) {
        this.task.openIdTask.inputEditText.setText("");
        this.task.clearInput();
    }
}
