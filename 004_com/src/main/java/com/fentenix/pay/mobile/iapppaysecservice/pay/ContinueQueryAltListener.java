/*
 * Handles the "query again" button of the dialog QueryTask shows once automatic queries run out
 * after network-type failures (return codes -2, -1 or -99). It records an event chosen by pay
 * type, refills the retry budget and posts message 2 so the querier sends another query at once.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

// 超时 选择 再查一次 按钮
final class ContinueQueryAltListener extends DialogButtonListener {

	final QueryTask owner;

	ContinueQueryAltListener(QueryTask queryTask) {
		this.owner = queryTask;
	}

	@Override
	public final void onDlgClick(View view) {

		if (owner.payType == 4
				|| owner.payType == 5) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1512);
		} else if (owner.payType == 2
				|| owner.payType == 11) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1606);
		} else if (owner.payType == 8) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1706);
		}
		// Refilling remainingRetries gives the new round the full count of automatic re-queries;
		// without it, the next such failure would reopen this dialog immediately.
		owner.owner.remainingRetries = owner.owner.maxRetries;
		owner.owner.handler.sendEmptyMessage(2);
		StatisticsReporter.reportEventCode("search_callback",
				"continue_callback");
	}
}
