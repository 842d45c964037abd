package com.dallanex.quickpay;

import android.view.View;
import android.widget.EditText;

final class IdentityCodeFocusListener implements View.OnFocusChangeListener {

	final ElementsInputView page;

	IdentityCodeFocusListener(final ElementsInputView elementsInputView) {
		this.page = elementsInputView;

	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (this.page.idCardField.getText().toString().contains("*")) {
				this.page.idCardField.setText("");
				this.page.paramBean.getPayInfoBean().setIdentityCode("");
			}

			EventLogger.logEvent(this.page.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100009", true);
			if (v.isInTouchMode()) {
				((EditText) v).performClick();
			}

			this.page.idCardErrorIcon.setVisibility(View.GONE);
			if (this.page.idCardErrorIcon.getVisibility() == View.GONE && ElementsInputView.fieldHasText(this.page.idCardField)) {
				this.page.idCardClearIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (!this.page.isIdentityCodeValid()) {
				this.page.idCardErrorIcon.setVisibility(View.VISIBLE);
			} else {
				this.page.idCardErrorIcon.setVisibility(View.GONE);
			}

			this.page.idCardClearIcon.setVisibility(View.GONE);
		}

	}
}
