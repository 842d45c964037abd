/*
 * Button of HandlingCallback's dialog for retCode -99; a click calls payFail() on the owner's
 * PayActivity.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

	final class PayFailListener extends DialogButtonListener {

		final HandlingCallback owner;

		PayFailListener(HandlingCallback o) {
			owner = o;
		}

		@Override
		public final void onDlgClick(View view) {
			owner.payActivity.payFail();
		}

	}
