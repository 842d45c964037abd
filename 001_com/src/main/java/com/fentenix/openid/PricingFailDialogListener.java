/*
 * Confirm button of the pricing-failure dialog: it logs the failure and reports a failed payment
 * through the pay info of the task that started pricing.
 */
package com.fentenix.openid;

import android.view.View;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class PricingFailDialogListener extends DialogButtonListener {
    final PricingCallback parent;

    PricingFailDialogListener(PricingCallback p) {
        super();
        this.parent = p;
    }

    @Override
    public final void onDlgClick(View v) {
        LogUtil.e(" pricing fail");
        this.parent.preTask.payHubInfo.onPayFailed();
    }
}
