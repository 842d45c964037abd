/*
 * After each edit, keeps the card-input screen's next-step and clear buttons in step with the
 * typed card number.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class InputCardTextWatcher implements TextWatcher {

	final InputCardActivity activity;

	InputCardTextWatcher(InputCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces are removed before counting, so "6222 0000 0000 000" counts as 15 characters and
		// enables the next step. Fourteen or fewer keep it disabled.
		String number = s.toString().replace(" ", "").trim();
		if (!TextUtils.isEmpty(number) && number.length() >= 15) {
			activity.nextStepButton.setEnabled(true);
		} else {
			activity.nextStepButton.setEnabled(false);
		}
		// The clear button hides only when nothing is left after removing spaces and trimming.
		if (TextUtils.isEmpty(number)) {
			activity.clearButton.setVisibility(View.GONE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
