/*
 * Handler for the wait button shown after retryable error codes use up every poll; it records a
 * statistics event chosen by the task's type and dismisses the progress indicator, and schedules
 * no further poll.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class WaitQueryDismissClick extends DialogClickListener{
	final ChargeQueryTask owner;
	WaitQueryDismissClick(ChargeQueryTask chargeQueryTask) {
        super();
        owner = chargeQueryTask;
    }

	@Override
	public final void onDlgClick(View clickView) {
		if(owner.type == 4 || owner.type == 5){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1513);
		}else if(owner.type == 2 || owner.type == 11){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1607);
		}else if(owner.type == 8){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1707);
		}
		owner.dismissPD();
	}
}
