/*
 * Handles a tap on the key stored in key9 by inserting that button's current label, which the
 * shuffle may have changed, at the field's cursor.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class KeyboardDigitNineListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	KeyboardDigitNineListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public final void onClick(View view) {
		int selectionStart = keyboard.inputField.getSelectionStart();
		String label = keyboard.key9.getText().toString();
		keyboard.editable.insert(selectionStart, label);
	}
}
