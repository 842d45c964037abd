/*
 * Dialog button listener that cancels the dialog, whichever button was pressed.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final DallanexActivity activity;

	DialogDismissListener(final DallanexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
