/*
 * Dialog button action that writes the fixed constructor value into the request's cardAmount and
 * then calls CardPayHandler.updateAmount on the owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * 设置当前选中项的索引值的监听类
 */
final class SetIndexClickListener extends DialogButtonListener {
	final int index;
	final CardPaySubmitListener owner;
	
	SetIndexClickListener(CardPaySubmitListener outClass, int which) {
		owner = outClass;
		index = which;
	}

	@Override
	public final void onDlgClick(View view) {
		owner.owner.request.cardAmount = index;
		CardPayHandler.updateAmount(owner.owner);
	}
}
