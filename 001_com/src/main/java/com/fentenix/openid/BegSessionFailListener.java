/*
 * Dialog button that reports a failed session start to the waiting listener with code 2183 and no
 * user data.
 */
package com.fentenix.openid;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class BegSessionFailListener extends DialogButtonListener {
    final OpenIdSTask.OnBegSessionListener callback;

    BegSessionFailListener(OpenIdSTask.OnBegSessionListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onDlgClick(View v) {
        // Both extra arguments are null, so the listener receives neither a user name nor a
        // response.
        this.callback.onAfterBegSession(2183, null, null);
    }
}
