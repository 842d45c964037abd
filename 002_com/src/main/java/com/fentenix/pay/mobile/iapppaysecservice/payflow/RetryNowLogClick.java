/*
 * Handler for the retry button shown when retryable error codes have used up every poll; it
 * records its own statistics event chosen by type and starts a new polling round.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class RetryNowLogClick extends DialogClickListener{
	final ChargeQueryTask owner;
	RetryNowLogClick(ChargeQueryTask chargeQueryTask) {
		super();
		owner = chargeQueryTask;
	}

	@Override
	public final void onDlgClick(View clickView) {
		if(owner.type == 4 || owner.type == 5){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1512);
		}else if(owner.type == 2 || owner.type == 11){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1606);
		}else if(owner.type == 8){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1706);
		}
		// Message 1 is sent without delay, so the first query of the new round goes out at once
		// unless the poller has been stopped.
		owner.poller.retriesLeft = owner.poller.maxRetries;
		owner.poller.handler.sendEmptyMessage(1);
	}
}
