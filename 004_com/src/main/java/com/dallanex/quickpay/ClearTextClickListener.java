/*
 * Empties the one text field it was built with whenever the view it is attached to is clicked.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
	final EditText textField;
	final BasePage form;

	ClearTextClickListener(BasePage element, EditText editText) {
		form = element;
		textField = editText;
	}

	@Override
	public final void onClick(View v) {
		textField.setText("");
	}
}
