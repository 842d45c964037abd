/*
 * Inserts the label text currently shown on key7 into the shared editable at the selection start,
 * pushing later characters right.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class InsertValue7Listener implements View.OnClickListener {
	final SecureKeyboard dialog;

	InsertValue7Listener(SecureKeyboard dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		final int selectionIndex = dialog.inputField.getSelectionStart();
		final String val = dialog.key7.getText().toString();
		dialog.editable.insert(selectionIndex, val);
	}
}
