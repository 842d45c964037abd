/*
 * Handles the cancel button of the dialog PayResultQueryTask shows when polling keeps returning
 * queryResult 0 after the retry budget is spent. It records a statistics event chosen by the
 * task's payType and closes the task's progress dialog; nothing posts message 2 again, so polling
 * stops.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class CancelQueryListener extends DialogClickListener {
    final PayResultQueryTask owner;

    CancelQueryListener(PayResultQueryTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View v) {
        // Pay types 4 and 5, 2 and 11, and 8 each map to one event code. Any other type records
        // nothing but still dismisses.
        if (owner.payType == 4 || owner.payType == 5) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1511);
        } else if (owner.payType == 2||owner.payType == 11) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1605);
        } else if (owner.payType == 8) {
            EventStatistics
                    .getInstance(owner.owner.activity)
                    .recordEvent(
                            1705);
        }

     owner. dismissPD();
    }
}
