/*
 * Confirm button of the bound-card dialog built in OrderInfoCallback. It keeps the order reply and
 * parsed card info captured when the dialog was shown.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.pay.model.PayTaskCallback;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final GetOrderMessageResponse response;
    final PayTaskCallback payPlugin;
    final OrderInfoCallback owner;

    ConfirmDialogListener(OrderInfoCallback callback, GetOrderMessageResponse response, PayTaskCallback payPlugin) {
        this.owner = callback;
        this.response = response;
        this.payPlugin = payPlugin;
    }

    public final void onClick(DialogInterface dialog, int which) {
		// The same reply and card info that produced the dialog text are passed to bindCardPay, so
		// the payment matches what the user confirmed.
		owner.owner.bindCardPay(response, payPlugin);
    }
}
