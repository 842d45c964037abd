/*
 * Alert button handler that ends the unbound-card screen with result code 2. It returns the stored
 * payment error text to the caller under pay_error_retcode.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;
import android.content.Intent;

final class PayErrorDialogListener implements DialogInterface.OnClickListener {

	final String message;
	final LLUnbindCardHandler owner;

	PayErrorDialogListener(LLUnbindCardHandler owner, String errorMessage) {
		this.owner = owner;
		this.message = errorMessage;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		Intent intent = new Intent();
		intent.putExtra("pay_error_retcode", message);
		owner.activity.setResult(2, intent);
		owner.activity.finish();
	}
}
