/*
 * Sure-button handler for the dialog shown after the retry budget runs out on retCode -1, -2 or
 * -99. It records an event keyed by payType, restores the full retry budget and immediately posts
 * message 2, which resends the same request.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class RetryTimeoutListener extends DialogClickListener {
    final PayResultQueryTask owner;

    RetryTimeoutListener(PayResultQueryTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View v) {
        if (owner.payType == 4 || owner.payType == 5) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1512);
        } else if (owner.payType == 2||owner.payType == 11) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1606);
        } else if (owner.payType==8) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1706);
        }
  
        // Without this reset, retriesLeft would still be 0 and the next failed or pending response
        // would reopen the dialog at once.
        owner.owner.retriesLeft=owner.owner.maxRetries;
        owner.owner.handler.sendEmptyMessage(2);
    }
}
