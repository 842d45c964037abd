/*
 * Confirm listener for a failed card charge: on confirm it closes the error dialog it was given,
 * then the owner's loading dialog through dismissDialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.dialog.DialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.handler.LoadingDialogCallback;
import com.fentenix.ui.page.DismissingClickListener;

final class CloseCallback extends DismissingClickListener {
	final LoadingDialogCallback owner;
	final DialogBuilder dialog;

	CloseCallback(LoadingDialogCallback owner, DialogBuilder dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onConfirm() {
		dialog.dismiss();
		owner.dismissDialog();
	}

}
