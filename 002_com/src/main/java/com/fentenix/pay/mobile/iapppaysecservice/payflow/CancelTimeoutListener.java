/*
 * Handles the cancel button of the dialog shown after the retry budget runs out on retCode -1, -2
 * or -99 responses. It records an event keyed by payType and closes the progress dialog; no
 * further query is scheduled.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class CancelTimeoutListener extends DialogClickListener {
    final PayResultQueryTask owner;

    CancelTimeoutListener(PayResultQueryTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View v) {
        // The payType groups match CancelQueryListener's, but the event codes differ, so the two
        // cancel paths can be told apart.
        if (owner.payType == 4 || owner.payType == 5) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1513);
        } else if (owner.payType == 2||owner.payType == 11) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1607);
        } else if (owner.payType == 8) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1707);
        }
        
        owner.dismissPD();
    }
}
