/*
 * Dialog button handler that records event 1509 through the EventReporter of the owner's
 * PayStatusQuery activity, and does nothing else.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.report.EventReporter;

	final class OutTimeListener extends DialogButtonListener {

		final StatusQueryCallback owner;

		OutTimeListener(StatusQueryCallback o) {
			owner = o;
		}

		@Override
		public final void onDlgClick(View view) {
			EventReporter.getInstance(owner.statusQuery.activity).recordEvent(
					1509);
		}
	}
