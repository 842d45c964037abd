/*
 * Handles the cancel button of the result-query dialog opened by AbstractAliPay: it reports a
 * cancel event and stores the owner's orderResult in PayResultQuerier.errorMessage, where a later
 * recharge request reads it as the previous order id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

final class CancelDialogListener extends DialogButtonListener {

    CancelDialogListener(AbstractAliPay alipay)
    {
        super();
        owner = alipay;
    }

    public final void onDlgClick(View view)
    {
        StatisticsReporter.reportEventCode("search_callback", "cancel_callback");
        PayResultQuerier.errorMessage = owner.orderResult;
    }

    final AbstractAliPay owner;
}
