/*
 * Handles the negative button of the dialog shown when the pay state stays 0 past all automatic
 * queries. It records an event chosen by pay type, dismisses the progress indicator, finishes the
 * pay activity with code 8888 and reports a cancel statistic.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;

// 超时 选项
final class QueryTimeoutCancelListener extends DialogButtonListener {
	final QueryTask owner;

	QueryTimeoutCancelListener(QueryTask queryTask) {
		this.owner = queryTask;
	}

	@Override
	public final void onDlgClick(View view) {
		if (owner.payType == 4
				|| owner.payType == 5) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1511);
		} else if (owner.payType == 2
				|| owner.payType == 11) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1605);
		} else if (owner.payType == 8) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1705);
		}
		// No message 2 is posted on this path, so polling ends here and the retry count is left as
		// it was.
		owner.dismissPD();
		owner.owner.payActivity.finished(8888);

		StatisticsReporter.reportEventCode("search_callback",
				"cancel_callback");
	}
}
