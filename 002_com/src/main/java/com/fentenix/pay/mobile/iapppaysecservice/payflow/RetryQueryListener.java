/*
 * Sure-button handler for the dialog shown when queryResult 0 keeps arriving after the retry
 * budget is spent. It records an event keyed by payType, refills retriesLeft from maxRetries and
 * posts message 2 at once, so polling restarts with a full budget.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class RetryQueryListener extends DialogClickListener {
    final PayResultQueryTask owner;

    RetryQueryListener(PayResultQueryTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View v) {
        if (owner.payType == 4 || owner.payType == 5) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1510);
        } else if (owner.payType == 2||owner.payType == 11) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1604);
        } else if (owner.payType == 8) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1704);
        }

        // Refilling before posting matters: the next response decrements from maxRetries, for
        // example 3, instead of finding 0 and reopening the dialog.
        owner.owner.retriesLeft = owner.owner.maxRetries;
        owner.owner.handler.sendEmptyMessage(2);
    }
}
