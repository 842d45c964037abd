/*
 * Button of ShenzhoufuPayCallback's error dialog; a click calls that callback's dismissPD, which
 * its failure path does not call itself.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class DismissPdRetryListener extends DialogButtonListener {

		final ShenzhoufuPayCallback owner;

		DismissPdRetryListener(ShenzhoufuPayCallback shenzhoufuPayCallback) {
			owner = shenzhoufuPayCallback;
		}

		@Override
		public final void onDlgClick(View view) {
			owner.dismissPD();
		}
	}
