/*
 * Confirms the dialog that shows the server message for a queryResult other than 0 or 1. It
 * records an event keyed by payType, with resultCode as text, and shows a failure toast only when
 * queryState is 2. It always stores the order id in PayQueryController.lastOrderId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class ResultChoiceListener extends DialogClickListener {
    final PayResultQueryTask owner;
    /**
     * resultCode receives the response's retCode and queryState its queryResult, both as passed by
     * PayResultQueryTask.
     */
    final int resultCode;
    final int queryState;

    ResultChoiceListener(PayResultQueryTask owner,int resultCode, int queryState) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
        this.queryState = queryState;
    }

    @Override
    public final void onDlgClick(View v) {
        if (owner.payType == 4||owner.payType==5) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1514,
                            resultCode + "");
        } else if (owner.payType == 2||owner.payType == 11) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1608,
                            resultCode + "");
        } else if (owner.payType == 8) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1708,
                            resultCode + "");
        }
      
        // For any other query state the dialog closes without a toast, but the order id below is
        // still recorded.
        if (queryState == 2) {
            Toast.makeText(owner.owner.activity, "支付失败",
                    Toast.LENGTH_SHORT).show();
        }
        PayQueryController.lastOrderId = owner.orderId;
    }
}
