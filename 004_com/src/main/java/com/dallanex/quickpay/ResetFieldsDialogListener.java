/*
 * On a dialog button press, empties whichever of the SMS code and CVN2 fields exist and shows
 * their error icons so both must be entered again.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class ResetFieldsDialogListener implements
		DialogInterface.OnClickListener {
	final ElementsInputView form;

	ResetFieldsDialogListener(ElementsInputView element) {
		form = element;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (form.smsCodeField != null) {
			form.smsCodeField.setText("");
			form.smsErrorIcon.setVisibility(0);
		}
		if (form.cvn2Field != null) {
			form.cvn2Field.setText("");
			form.cvn2ErrorIcon.setVisibility(0);
		}

	}
}
