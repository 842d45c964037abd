/*
 * When a touch is released on the CVN2 or password field, shows the form's PasswordKeyboard for
 * that field. The keyboard is created on first use and then shared by both fields. It gets 3 for
 * CVN2 or 6 for the password, plus that field's history list and a tag.
 */
package com.dallanex.quickpay;

import android.view.MotionEvent;
import android.view.View;
import com.dallanex.quickpay.util.PasswordKeyboard;

final class SecureKeyboardTouchListener implements View.OnTouchListener {
	final ElementsInputView form;

	SecureKeyboardTouchListener(ElementsInputView element) {
		form = element;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == form.cvn2Id) {
				if (form.passwordKeyboard == null)
					form.passwordKeyboard = new PasswordKeyboard();
				form.passwordKeyboard.show(form.activity, form.cvn2Field, 3,
						form.cvn2History, "cvn2");
			} else if (v.getId() == form.passwordId) {
				if (form.passwordKeyboard == null)
					form.passwordKeyboard = new PasswordKeyboard();
				form.passwordKeyboard.show(form.activity, form.passwordField, 6,
						form.passwordHistory, "pin");
			}
		}
		// Returning true consumes every touch event, so the field's default touch handling does
		// not run.
		return true;
	}
}
