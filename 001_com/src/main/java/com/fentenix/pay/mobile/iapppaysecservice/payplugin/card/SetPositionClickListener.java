/*
 * Dialog button action that stores the fixed value as the request's cardAmount, recomputes
 * extraAmount, then calls CardPayHandler.updateAmount.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class SetPositionClickListener extends DialogButtonListener {
	final int index;
	final CardPayValidateListener owner;
	
	SetPositionClickListener(CardPayValidateListener outClass, int which) {
		owner = outClass;
		index = which;
	}

	@Override
	public final void onDlgClick(View view) {
		owner.owner.request.cardAmount = index;
		// Card amount minus order amount: a card of 50 with an amount of 30 gives 20, and a
		// smaller card amount goes negative.
		owner.owner.extraAmount = owner.owner.request.cardAmount - owner.owner.request.amount;
		CardPayHandler.updateAmount(owner.owner);
	}
}
