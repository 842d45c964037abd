package com.dallanex.quickpay;

import android.view.View;

final class CardHolderFocusListener implements View.OnFocusChangeListener {

	final ElementsInputView page;

	CardHolderFocusListener(ElementsInputView elementsInputView) {
		this.page = elementsInputView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (this.page.cardHolderField.getText().toString().contains("*")) {
				this.page.cardHolderField.setText("");
				this.page.paramBean.getPayInfoBean().setCardHolder("");
			}
			EventLogger.logEvent(this.page.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100007", true);
			this.page.nameErrorIcon.setVisibility(View.GONE);
			if (this.page.nameErrorIcon.getVisibility() == View.GONE && ElementsInputView.fieldHasText(this.page.cardHolderField)) {
				this.page.nameClearIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (!this.page.isCardHolderValid()) {
				this.page.nameErrorIcon.setVisibility(View.VISIBLE);
			} else {
				this.page.nameErrorIcon.setVisibility(View.GONE);
			}
			this.page.nameClearIcon.setVisibility(View.GONE);
		}
	}

}
