/*
 * Inserts the label text currently shown on key2 into the shared editable at the selection start,
 * pushing later characters right.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class InsertValue2Listener implements View.OnClickListener {
	final SecureKeyboard dialog;

	InsertValue2Listener(SecureKeyboard dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		final int selectionIndex = dialog.inputField.getSelectionStart();
		final String val = dialog.key2.getText().toString();
		dialog.editable.insert(selectionIndex, val);
	}
}
