/*
 * Account callback for the pre-loading task. Result 34950 reruns the task's pricing step with the
 * same pay info. Any other result marks the shared pay status as failed and shows a non-cancelable
 * busy message whose button reports the payment as failed.
 */
package com.fentenix.openid;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;

final class PricingCallback implements IAccountCallback {
    final PreGettingDataTask preTask;

    PricingCallback(PreGettingDataTask ta) {
        this.preTask = ta;
    }

    public final void onCallBack(int resultCode, String resultInfo) {
        if (34950 == resultCode) {
            this.preTask.pricing(this.preTask.payHubInfo);
            return;
        }
        // pPayStatus is read through the class name, so this failure status is shared rather than
        // held per task.
        PreGettingDataTask.pPayStatus = PGettingDataPayStatus.STATUS_PAY_FAIL;
        new SureDialog(this.preTask.payHubInfo.activity).setMessage(
            "系统忙,请稍后再试.").setNotCancelable().setSureListener(
            new PricingFailDialogListener(this)).show();
    }
}
