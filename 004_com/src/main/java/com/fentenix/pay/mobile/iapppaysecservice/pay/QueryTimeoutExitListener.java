/*
 * Handles the exit button of the dialog shown after network-type failures (codes -2, -1 or -99)
 * use up the automatic queries. It records a pay-type event, dismisses the progress indicator,
 * finishes the pay activity with result 8888 and reports the same cancel statistic as the
 * pending-state timeout.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

//超时 选择 退出
final class QueryTimeoutExitListener extends DialogButtonListener {
	final QueryTask owner;

	QueryTimeoutExitListener(QueryTask queryTask) {
		this.owner = queryTask;
	}

	@Override
	public final void onDlgClick(View view) {
		// Pay types other than 2, 4, 5, 8 and 11 record no event but still exit.
		if (this.owner.payType == 4
				|| this.owner.payType == 5) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1513);
		} else if (owner.payType == 2
				|| owner.payType == 11) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1607);
		} else if (owner.payType == 8) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1707);
		}
		owner.dismissPD();
		owner.owner.payActivity.finished(8888);

		StatisticsReporter.reportEventCode("search_callback",
				"cancel_callback");
	}
}
