package com.dallanex.quickpay;

import android.view.View;

final class MobileFocusListener implements View.OnFocusChangeListener {
	final ElementsInputView form;

	MobileFocusListener(ElementsInputView element) {
		form = element;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (form.mobileField.getText().toString().contains("*")) {
				form.mobileField.setText("");
				form.paramBean.getPayInfoBean().setMobileId("");
			}
			EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100013", true);
			form.mobileErrorIcon.setVisibility(8);
			if (form.mobileErrorIcon.getVisibility() == 8
					&& ElementsInputView.fieldHasText(form.mobileField))
				form.mobileClearIcon.setVisibility(View.VISIBLE);

		} else {
			if (!form.isMobileValid())
				form.mobileErrorIcon.setVisibility(0);
			else
				form.mobileErrorIcon.setVisibility(8);
			form.mobileClearIcon.setVisibility(8);
		}
	}
}
