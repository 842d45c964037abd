/*
 * Handles focus changes on the SMS code field of the shared form: gaining focus logs an event and
 * hides the error icon, losing focus validates the code.
 */
package com.dallanex.quickpay;

import android.view.View;

final class SmsFocusListener implements View.OnFocusChangeListener {
	final ElementsInputView form;

	SmsFocusListener(ElementsInputView element) {
		form = element;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100014", true);
			form.smsErrorIcon.setVisibility(View.GONE);
			// The clear icon appears on focus only if the field already holds text.
			if (form.smsErrorIcon.getVisibility() == View.GONE
					&& ElementsInputView.fieldHasText(form.smsCodeField))
				form.smsClearIcon.setVisibility(View.VISIBLE);
		} else {
			// On blur, the error icon shows only for an invalid code, and the clear icon is always
			// hidden.
			if (!form.isSmsCodeValid())
				form.smsErrorIcon.setVisibility(View.VISIBLE);
			else
				form.smsErrorIcon.setVisibility(View.GONE);
			form.smsClearIcon.setVisibility(View.GONE);
		}
	}
}
