/*
 * Dialog button listener that sets the chosen discounted amount on CardPayHandler's order and then
 * starts the phone-bill payment. Unlike FeeSelectClickListener, it leaves discount unchanged.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.telpay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * 选择金额后开始支付
 */
final class AmountSelectClickListener extends DialogButtonListener {
	final int amount;
	final CardPayHandler outer;

	AmountSelectClickListener(CardPayHandler outer, int amount) {
		super();
		this.outer = outer;
		this.amount = amount;
	}

	@Override
	public final void onDlgClick(View v) {
		this.outer.order.payAmount = this.amount;// 优惠后金额
		this.outer.doTelPayFromActivity();// 开始话费支付
	}

}
