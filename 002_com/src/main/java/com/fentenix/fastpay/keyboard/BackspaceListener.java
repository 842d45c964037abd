/*
 * Deletes the character just before the cursor of the shared input field; at cursor 0 the invalid
 * range throws, which is caught and printed.
 */
package com.fentenix.fastpay.keyboard;

import android.view.View;

final class BackspaceListener implements View.OnClickListener {
	final SecureKeyboard dialog;

	BackspaceListener(SecureKeyboard dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final int selectionIndex = dialog.inputField.getSelectionStart();
			dialog.editable.delete(selectionIndex - 1, selectionIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
