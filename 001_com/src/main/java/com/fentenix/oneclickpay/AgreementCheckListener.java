/*
 * Re-runs LLUnbindCardActivity.checkInputState each time the watched checkable button changes,
 * whether it becomes checked or unchecked, so the form check sees the current tick.
 */
package com.fentenix.oneclickpay;

import android.widget.CompoundButton;

final class AgreementCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final LLUnbindCardActivity activity;

	AgreementCheckListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.checkInputState();
	}
}
