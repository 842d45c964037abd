/*
 * Empties all text in the keyboard's shared editable when its button is clicked.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class ClearListener implements View.OnClickListener {
	final SecureKeyboard dialog;

	ClearListener(SecureKeyboard dialog) {
		this.dialog = dialog;

	}

	@Override
	public final void onClick(final View v) {
		dialog.editable.clear();
	}

}
