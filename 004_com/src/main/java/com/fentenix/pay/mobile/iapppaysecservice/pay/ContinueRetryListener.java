/*
 * Positive button of StatusQueryCallback's out-of-retries dialog after retCode -1, -2 or -99: logs
 * an event chosen by chargeType, refills the shared retry budget and posts message 1 for a fresh
 * query.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

	final class ContinueRetryListener extends DialogButtonListener {
		
		final StatusQueryCallback owner;
		
		ContinueRetryListener(StatusQueryCallback o){
			owner=o;
		}
		
		@Override
		public final void onDlgClick(View view) {
			// Types 4 or 5 record 1512, 2 or 11 record 1606, and 8 records 1706.
			if(owner.chargeType==4||owner.chargeType==5){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1512);
			}else if(owner.chargeType==2||owner.chargeType==11){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1606);
			}else if(owner.chargeType==8){
				EventReporter.getInstance(owner.statusQuery.activity).recordEvent(1706);
			}
			// The refill happens before the post, so the restarted round gets the full maxRetries
			// budget again.
			owner.statusQuery.retriesLeft = owner.statusQuery.maxRetries;
			owner.statusQuery.handler.sendEmptyMessage(1);
			StatisticsReporter.reportEventCode("search_callback", "continue_callback");
		}
	}
