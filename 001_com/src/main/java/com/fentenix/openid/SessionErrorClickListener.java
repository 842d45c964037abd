/*
 * Dialog button shown after a failed session response. Code 32768 clears the stored key info and
 * its key file, empties the shared userId and reruns initSdk with the same activity, listener and
 * account callback. Any other code reports 2183 to the listener.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.view.View;

import com.fentenix.mpay.ifmgr.IAccountCallback;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class SessionErrorClickListener extends DialogButtonListener {
    final BaseResponse val$response;
    final OpenIdSTask openIdTask;
    final Activity activity;
    final OpenIdSTask.OnBegSessionListener callback;
    final IAccountCallback entry;

    SessionErrorClickListener(OpenIdSTask openIdTask, Activity activity,
            OpenIdSTask.OnBegSessionListener callback, IAccountCallback entry, BaseResponse payResponse) {
        super();
        this.openIdTask = openIdTask;
        this.activity = activity;
        this.callback = callback;
        this.entry = entry;
        this.val$response = payResponse;
    }

    @Override
    public final void onDlgClick(View v) {
        // The cached keys, the key file and userId are all cleared before initSdk, so the rerun
        // does not reuse them.
        if (this.val$response.code == 32768) {
            KeyInfoStore.getInstance().clear();
            KeyInfoStore.getInstance().deleteKeyFile(this.activity);
            OpenIdSTask.userId = "";
            this.openIdTask.initSdk(this.activity, this.callback, this.entry);
        } else if (this.callback != null) {
            BaseResponse response = new BaseResponse();
            response.setRetCode(-1);
            this.callback.onAfterBegSession(2183, null, null);
        }
    }
}
