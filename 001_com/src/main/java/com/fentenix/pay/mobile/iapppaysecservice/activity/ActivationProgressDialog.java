/*
 * Loading dialog shown while the activation passport request runs. After the base class handles
 * the response, it reports payment success on the PayHub reached through callback.owner.activity,
 * whatever the response holds.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class ActivationProgressDialog extends LoadingDialogBase {
    final AccountActivationCallback callback;

    ActivationProgressDialog(AccountActivationCallback callback, Activity activity, String message) {
        super(activity, message);
        this.callback = callback;
    }

    @Override
    public final void onResponse(BaseResponse payResponse) {
        super.onResponse(payResponse);
        this.callback.owner.activity.onPaySuccess();
    }
}
