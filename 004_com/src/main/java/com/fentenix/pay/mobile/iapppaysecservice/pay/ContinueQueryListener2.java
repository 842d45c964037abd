/*
 * Handles the positive button of the timeout dialog QueryTask shows when the server still reports
 * state 0 after all automatic queries. It records an event chosen by pay type, restores the full
 * retry count and posts message 2 so a new query is sent now.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

// 重试 选项
final class ContinueQueryListener2 extends DialogButtonListener {
	final QueryTask owner;

	ContinueQueryListener2(QueryTask queryTask) {
		this.owner = queryTask;
	}

	@Override
	public final void onDlgClick(View view) {
		if (owner.payType == 4
				|| owner.payType == 5) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1510);
		} else if (owner.payType == 2
				|| owner.payType == 11) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1604);
		} else if (owner.payType == 8) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1704);
		}
		owner.owner.remainingRetries = owner.owner.maxRetries;
		// A message 2 with no delay starts the next query immediately; QueryTask spaces the later
		// queries by intervalMillis.
		owner.owner.handler.sendEmptyMessage(2);
		StatisticsReporter.reportEventCode("search_callback",
				"continue_callback");
	}
}
