/*
 * Dialog button that first ends the task's session through endSession2, but only if its
 * isEndSession flag is set. It then reports code 2183 to the listener with the task's user name.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class EndSessionClickListener extends DialogButtonListener {
    final OpenIdSTask openIdTask;
    final Activity activity;
    final OpenIdSTask.OnBegSessionListener callback;

    EndSessionClickListener(OpenIdSTask openIdTask, Activity activity,
            OpenIdSTask.OnBegSessionListener callback) {
        super();
        this.openIdTask = openIdTask;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onDlgClick(View v) {
        if (this.openIdTask.isEndSession) {
            this.openIdTask.endSession2(this.activity);
        }
        // This runs whether or not the session was ended. The user name is read from the task at
        // click time, not captured when the listener was built.
        this.callback.onAfterBegSession(2183, this.openIdTask.userName,
            null);
    }
}
