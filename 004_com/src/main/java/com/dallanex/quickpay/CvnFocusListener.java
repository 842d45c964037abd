/*
 * Hides the CVN2 error icon and logs event 10100012 when the field gains focus. On focus loss it
 * shows the icon only if isCvn2Valid fails.
 */
package com.dallanex.quickpay;

import android.view.View;
import com.dallanex.quickpay.util.CommonUtil;

final class CvnFocusListener implements View.OnFocusChangeListener {
	final ElementsInputView form;

	CvnFocusListener(ElementsInputView element) {
		form = element;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			form.cvn2ErrorIcon.setVisibility(8);
			EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100012", true);
			// Hides the system keyboard on focus; CVN2 digits come through the PasswordKeyboard
			// that SecureKeyboardTouchListener opens.
			CommonUtil.hideKeyboard(form.activity);
		} else {
			if (!form.isCvn2Valid())
				form.cvn2ErrorIcon.setVisibility(0);
			else
				form.cvn2ErrorIcon.setVisibility(8);
		}
	}
}
