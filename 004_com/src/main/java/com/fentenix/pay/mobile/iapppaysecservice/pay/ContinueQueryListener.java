/*
 * Positive button of StatusQueryCallback's out-of-retries dialog for status 0: logs an event
 * chosen by chargeType, refills the shared retry budget and posts message 1 so PayStatusQuery
 * sends a fresh query.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

	final class ContinueQueryListener extends DialogButtonListener {
		
		final StatusQueryCallback owner;
		
		ContinueQueryListener(StatusQueryCallback o){
			owner=o;
		}
		
		@Override
		public final void onDlgClick(View view) {
			// Types 4 or 5 record 1510, 2 or 11 record 1604, and 8 records 1704.
			if(owner.chargeType==4||owner.chargeType==5){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1510);
			}else if(owner.chargeType==2||owner.chargeType==11){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1604);
			}else if(owner.chargeType==8){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1704);
			}
			// The refill comes before the post, so the new round again allows maxRetries delayed
			// re-queries; if finished is set, message 1 sends nothing.
			owner.statusQuery.retriesLeft = owner.statusQuery.maxRetries;
			owner.statusQuery.handler.sendEmptyMessage(1);
			StatisticsReporter.reportEventCode("search_callback", "continue_callback");
		}
	}
