package com.dallanex.quickpay;

import android.content.DialogInterface;

final class ExpiryMonthDialogListener implements DialogInterface.OnClickListener {

	final ElementsInputView page;

	final String[] options;

	ExpiryMonthDialogListener(ElementsInputView elementsInputView, String[] options2) {
		this.page = elementsInputView;
		this.options = options2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.page.monthSelected = true;
		if (this.page.monthIndex == -1) {
			ElementsInputView.refreshPayButton(this.page);
		}
		EventLogger.logEvent(this.page.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100011", "月", true);
		this.page.expiryMonth = this.options[which];
		this.page.monthIndex = which;
		this.page.monthButton.setText("**");
		dialog.dismiss();
	}

}
