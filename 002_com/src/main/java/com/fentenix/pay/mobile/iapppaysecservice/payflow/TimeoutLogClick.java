/*
 * Button handler for the charge timeout dialog; a click only records a statistics event, because
 * polling was already stopped before the dialog appeared.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.statistics.EventStatistics;

final class TimeoutLogClick extends DialogClickListener{
	final ChargeQueryTask owner;

	TimeoutLogClick(ChargeQueryTask chargeQueryTask) {
    	super();
    	owner = chargeQueryTask;
    }

	@Override
	public final void onDlgClick(View clickView) {
		EventStatistics.getInstance(owner.poller.activity).recordEvent(1509);
	}
}
