package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class SetPositionClickListener extends DialogButtonListener {
	final int index;
	final CardPayHandler.CardPayValidateListener owner;
	
	SetPositionClickListener(CardPayHandler.CardPayValidateListener outClass, int which) {
		owner = outClass;
		index = which;
	}

	@Override
	public final void onDlgClick(View view) {
		owner.handler.request.selectedIndex = index;
		// extraAmount is the chosen value above minAmount, for example 50 with minAmount 30 gives
		// 20. It must be set before updateAmount.
		owner.handler.extraAmount = owner.handler.request.selectedIndex - owner.handler.request.minAmount;
		CardPayHandler.updateAmount(owner.handler);
	}
}
