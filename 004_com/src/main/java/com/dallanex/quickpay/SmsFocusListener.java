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
			form.smsErrorIcon.setVisibility(8);
			if (form.smsErrorIcon.getVisibility() == 8
					&& ElementsInputView.fieldHasText(form.smsCodeField))
				form.smsClearIcon.setVisibility(View.VISIBLE);
		} else {
			if (!form.isSmsCodeValid())
				form.smsErrorIcon.setVisibility(0);
			else
				form.smsErrorIcon.setVisibility(8);
			form.smsClearIcon.setVisibility(8);
		}
	}
}
