/*
 * Negative button of StatusQueryCallback's out-of-retries dialog for status 0: logs an event
 * chosen by chargeType, calls the owner's dismissPD and reports a cancel statistic, posting no new
 * query.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

	final class CancelQueryListener extends DialogButtonListener {
		
		final StatusQueryCallback owner;
		
		CancelQueryListener(StatusQueryCallback o){
			owner=o;
		}
		
		@Override
		public final void onDlgClick(View view) {
			// Types 4 or 5 record 1511, 2 or 11 record 1605, and 8 records 1705; any other type
			// records nothing.
			if(owner.chargeType==4||owner.chargeType==5){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1511);
			}else if(owner.chargeType==2||owner.chargeType==11){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1605);
			}else if(owner.chargeType==8){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1705);
			}
			owner.dismissPD();
			StatisticsReporter.reportEventCode("search_callback", "cancel_callback");
		}
	}
