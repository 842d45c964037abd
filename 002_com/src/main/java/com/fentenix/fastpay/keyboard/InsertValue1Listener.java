/*
 * Inserts the current label text of key1 into the shared editable at the input field's selection
 * start, shifting any following text right.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class InsertValue1Listener implements View.OnClickListener {
	final SecureKeyboard dialog;

	InsertValue1Listener(SecureKeyboard dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		final int selectionIndex = dialog.inputField.getSelectionStart();
		final String val = dialog.key1.getText().toString();
		dialog.editable.insert(selectionIndex, val);
	}
}
