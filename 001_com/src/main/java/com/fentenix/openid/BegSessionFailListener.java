package com.fentenix.openid;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class BegSessionFailListener extends DialogButtonListener {
    final OpenIdSTask$6 task;

    BegSessionFailListener(OpenIdSTask$6 ta) {
        super();
        this.task = ta;
    }

    @Override
    public final void onDlgClick(View v) {
        OpenIdSTask$6 openIdSTask$6 = this.task;
        // Reports 2183 with no user name, the same code the other session failure listeners send.
        this.task.callback.onAfterBegSession(2183, null, null);
    }
}
