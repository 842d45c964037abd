/*
 * Dialog button handler that only finishes the owning activity, with no result code and no event
 * logging, unlike the cancel listeners.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	FinishClickListener(PayInitView this$0) {
		this.owner = this$0;
	}

	final PayInitView owner;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.owner.activity.finish();
	}
}
