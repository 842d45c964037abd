/*
 * Handles the confirm button of a pricing dialog. It always dismisses the dialog first; when the
 * parent task's showFailure flag is set, it also logs a pricing failure and reports a pay error
 * through the parent's payProcess.
 */
package com.fentenix.payhub;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.dialog.DialogBuilder;
import com.fentenix.ui.page.DismissingClickListener;

final class RemotePricingCallback extends DismissingClickListener {
    final PayProcessTask parent;
    final DialogBuilder task;

    RemotePricingCallback(PayProcessTask parent, DialogBuilder task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onConfirm() {
        task.dismiss();

        if (parent.showFailure) {
            LogUtil.logMethod("PayActivity", "remotePricing()", "pricing fail");
            parent.payProcess.onPayError();
        }
    }
}
