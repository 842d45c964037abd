/*
 * Re-validates the unbound-card form through checkInputState after each edit of the watched field.
 * The other two callbacks are empty, so the check runs once per change.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

final class IdNumberTextWatcher implements TextWatcher {

	final LLUnbindCardActivity activity;

	IdNumberTextWatcher(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.checkInputState();
	}
}
