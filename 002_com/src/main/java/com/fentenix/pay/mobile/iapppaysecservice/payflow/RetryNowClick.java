/*
 * Handler for the retry button shown when a charge is still in progress after every poll; it
 * records a statistics event chosen by type and starts a new polling round.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class RetryNowClick extends DialogClickListener{
	final ChargeQueryTask owner;
	
	RetryNowClick(ChargeQueryTask chargeQueryTask) {
		super();
		owner = chargeQueryTask;
	}

	@Override
	public final void onDlgClick(View clickView) {
		if(owner.type == 4 || owner.type == 5){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1510);
		}else if(owner.type == 2 || owner.type == 11){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1604);
		}else if(owner.type == 8){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1704);
		}
		// Restoring retriesLeft gives the new round as many delayed repeats as the first one had.
		owner.poller.retriesLeft = owner.poller.maxRetries;
		owner.poller.handler.sendEmptyMessage(1);
	}
}
