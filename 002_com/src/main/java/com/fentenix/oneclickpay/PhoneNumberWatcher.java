/*
 * Text watcher for the phone field: each edit reruns updatePayButton, which, while the phone row
 * is visible, requires an 11-character number starting with 1.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneNumberWatcher implements TextWatcher {
	final YPUnbindCardActivity activity;

	PhoneNumberWatcher(YPUnbindCardActivity ypunbindcardactivity) {
		activity = ypunbindcardactivity;
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void afterTextChanged(Editable editable) {
		YPUnbindCardActivity.updatePayButton(activity);
	}
}
