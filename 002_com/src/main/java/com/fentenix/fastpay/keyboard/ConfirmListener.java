/*
 * Closes the keyboard popup, stores the field's text in inputTitle, then passes that text to the
 * registered listener if one is set.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
	final SecureKeyboard dialog;

	ConfirmListener(SecureKeyboard dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.popupWindow.dismiss();
		dialog.inputTitle = dialog.inputField.getText().toString();
		if (dialog.listener != null) {
			dialog.listener.onConfirm(dialog.inputTitle);
		}
	}

}
