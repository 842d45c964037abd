/*
 * Handler for the wait button shown when a charge is still in progress after every poll; it
 * records a type-dependent statistics event and dismisses the progress indicator without
 * scheduling another poll.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class WaitQueryLogClick extends DialogClickListener{
	final ChargeQueryTask owner;
	
	WaitQueryLogClick(ChargeQueryTask chargeQueryTask) {
		super();
		owner = chargeQueryTask;
	}

	@Override
	public final void onDlgClick(View clickView) {
		if(owner.type == 4 || owner.type == 5){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1511);
		}else if(owner.type == 2 || owner.type == 11){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1605);
		}else if(owner.type == 8){
			EventStatistics.getInstance(owner.poller.activity).recordEvent(1705);
		}
		owner.dismissPD();
	}
}
