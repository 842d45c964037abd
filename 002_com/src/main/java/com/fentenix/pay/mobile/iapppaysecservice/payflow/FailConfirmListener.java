/*
 * Handles the sure button of the dialog shown when the receipt checker reports a timeout: it
 * records event 1509, stores the task's order id in PayQueryController.lastOrderId and shows a
 * short "支付失败" toast.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class FailConfirmListener extends DialogClickListener {
    final PayResultQueryTask owner;

    FailConfirmListener(PayResultQueryTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View v) {
        EventStatistics.getInstance(owner.owner.activity)
                .recordEvent(
                        1509);

        // The owning task's order id is written to a static field, so it stays readable after this
        // dialog and its task are gone.
        PayQueryController.lastOrderId = owner.orderId;

        Toast.makeText(owner.owner.activity, "支付失败",
                Toast.LENGTH_SHORT).show();
    }
}
