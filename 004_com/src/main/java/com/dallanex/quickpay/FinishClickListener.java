/*
 * Button handler for the unsupported-card alert. It finishes the activity directly, reporting no
 * result code and ending no page tracking.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	FinishClickListener(PayInitView initView) {
		this.owner = initView;
	}

	final PayInitView owner;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.owner.activity.finish();
	}
}
