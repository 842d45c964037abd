/*
 * On click, calls LLUnbindCardActivity.access$900 only when access$800 returns true for the
 * activity; otherwise the click does nothing.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class UnbindToggleClickListener implements View.OnClickListener {

	final LLUnbindCardActivity activity;

	UnbindToggleClickListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (LLUnbindCardActivity.access$800(activity)) {
			LLUnbindCardActivity.access$900(activity);
		}
	}

}
