package com.fentenix.openid;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class SessionErrorClickListener extends DialogButtonListener {
    final BaseResponse val$response;
    final OpenIdSTask$9 task;

    SessionErrorClickListener(OpenIdSTask$9 ta, BaseResponse payResponse) {
        super();
        this.task = ta;
        this.val$response = payResponse;
    }

    @Override
    public final void onDlgClick(View v) {
        // 32768 wipes stored key info and the user id, then restarts SDK init. Any other code
        // reports 2183, but only when a callback is set.
        if (this.val$response.code == 32768) {
            // Both the in-memory store and the key file are cleared before initSdk runs.
            KeyInfoStore.getInstance().clear();
            KeyInfoStore.getInstance().deleteKeyFile(this.task.activity);
            OpenIdSTask.userId = "";
            this.task.openIdTask.initSdk(this.task.activity, this.task.callback, this.task.entry);
        } else if (this.task.callback != null) {
            BaseResponse response = new BaseResponse();
            response.setRetCode(-1);
            this.task.callback.onAfterBegSession(2183, null, null);
        }
    }
}
