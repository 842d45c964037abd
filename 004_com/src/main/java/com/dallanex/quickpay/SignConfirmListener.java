/*
 * On dialog confirm, ticks the agreement checkbox, which runs its change listener if it was
 * unchecked. It then shows the signing message and submits the form.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class SignConfirmListener implements DialogInterface.OnClickListener {
	final ElementsInputView form;

	SignConfirmListener(ElementsInputView element) {
		form = element;
	}

	public final void onClick(DialogInterface dialog, int which) {
		form.agreementCheck.setChecked(true);
		form.loadingHelper.showMessage("正在签约...");
		ElementsInputView.submit(form);
	}
}
