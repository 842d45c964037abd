package com.fentenix.openid;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class EndSessionClickListener extends DialogButtonListener {
    final OpenIdSTask$4 task;

    EndSessionClickListener(OpenIdSTask$4 ta) {
        super();
        this.task = ta;
    }

    @Override
    public final void onDlgClick(View v) {
        // The session is ended only when isEndSession is set. The callback with 2183 and the user
        // name runs either way.
        if (this.task.openIdTask.isEndSession) {
            this.task.openIdTask.endSession2(this.task.activity);
        }
        this.task.callback.onAfterBegSession(2183, this.task.openIdTask.userName,
            null);
    }
}
