/*
 * Empty click handler for the button of HandlingCallback's generic error dialog; onDlgClick runs
 * no code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

	final class IgnoreDialogListener extends DialogButtonListener {

		final HandlingCallback owner;

		IgnoreDialogListener(HandlingCallback o) {
			owner = o;
		}

		@Override
		public final void onDlgClick(View view) {
		}
	}
