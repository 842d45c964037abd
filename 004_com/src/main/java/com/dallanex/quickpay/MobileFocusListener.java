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
			form.mobileErrorIcon.setVisibility(View.GONE);
			if (form.mobileErrorIcon.getVisibility() == View.GONE
					&& ElementsInputView.fieldHasText(form.mobileField))
				form.mobileClearIcon.setVisibility(View.VISIBLE);

		} else {
			if (!form.isMobileValid())
				form.mobileErrorIcon.setVisibility(View.VISIBLE);
			else
				form.mobileErrorIcon.setVisibility(View.GONE);
			form.mobileClearIcon.setVisibility(View.GONE);
		}
	}
}
