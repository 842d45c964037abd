package com.fentenix.openid;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Dialog button that empties the task's input field and then dismisses the waiting dialog.
 */
final class ClearInputListener extends DialogButtonListener {
    final OpenIdSTask openIdTask;
    final LoadingDialogBase dialog;

    ClearInputListener(OpenIdSTask openIdTask, LoadingDialogBase dialog) {
        super();
        this.openIdTask = openIdTask;
        this.dialog = dialog;
    }

    @Override
    public final void onDlgClick(View v) {
        this.openIdTask.inputEditText.setText("");
        this.dialog.dismissDialog();
    }
}
