/*
 * Cancel button of the bound-card confirmation dialog: it reports code 99 through the OneClickPay
 * ResultNotifier, and no payment is started.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

/**
 * 取消交易
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final OrderInfoCallback owner;

    CancelDialogListener(OrderInfoCallback callback) {
        owner = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.resultNotifier.notifyResult(99, "已取消");
    }
}
