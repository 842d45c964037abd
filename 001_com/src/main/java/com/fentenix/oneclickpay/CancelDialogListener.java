/*
 * Dialog button handler that ends the unbound-card screen with result code 3. The activity that
 * started it for a result receives that code.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final LLUnbindCardActivity activity;
	
	CancelDialogListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.setResult(3);
		activity.finish();
	}
}
