/*
 * Confirm listener PaymentManager puts on the error dialog of a failed pay request; its onConfirm
 * adds no action of its own.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.iapppaysecservice.handler.LoadingDialogCallback;
import com.fentenix.ui.page.DismissingClickListener;

final class DismissCallback extends DismissingClickListener {
	final LoadingDialogCallback owner;

	DismissCallback(LoadingDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
	}

}
