/*
 * Handles a tap on a bank icon by logging event 10000009 with the bank name and asking the form to
 * show that icon's tip.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.ImageView;

final class BankIconClickListener implements View.OnClickListener {
	final ElementsInputView form;
	final String bankName;
	final ImageView iconView;

	BankIconClickListener(final ElementsInputView element, final String bank,
			final ImageView bankIcon) {
		form = element;
		bankName = bank;
		iconView = bankIcon;
	}

	@Override
	public final void onClick(View view) {
		EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000009", bankName, true);
		// Passes the icon so the tip can be anchored to it.
		ElementsInputView.showTipIcon(form, iconView);
	}
}
