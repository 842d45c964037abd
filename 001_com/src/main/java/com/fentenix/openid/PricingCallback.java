package com.fentenix.openid;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;

final class PricingCallback implements IAccountCallback {
    final PreGettingDataTask$9 task;

    PricingCallback(PreGettingDataTask$9 ta) {
        this.task = ta;
    }

    public final void onCallBack(int resultCode, String resultInfo) {
        // Only 34950 retries pricing with the same payHubInfo. Every other code marks the payment
        // failed and shows a dialog that cannot be cancelled.
        if (34950 == resultCode) {
            this.task.preTask.pricing(this.task.preTask.payHubInfo);
            return;
        }
        PreGettingDataTask.pPayStatus = PGettingDataPayStatus.STATUS_PAY_FAIL;
        new SureDialog(this.task.preTask.payHubInfo.activity).setMessage(
            "系统忙,请稍后再试.").setNotCancelable().setSureListener(
            new PricingFailDialogListener(this)).show();
    }
}
