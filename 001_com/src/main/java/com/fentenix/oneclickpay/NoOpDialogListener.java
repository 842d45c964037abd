/*
 * Dialog button handler whose click does nothing, leaving the screen and its result unchanged.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final LLUnbindCardActivity activity;
	NoOpDialogListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
