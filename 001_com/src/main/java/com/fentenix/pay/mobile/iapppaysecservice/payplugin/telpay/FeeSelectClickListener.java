/*
 * Dialog button listener that sets the chosen amount on CardPayHandler's order, records the
 * difference from the original amount as the discount, and starts the phone-bill payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.telpay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/** {@link CardPayHandler}类内部使用 */
final class FeeSelectClickListener extends DialogButtonListener {
	final int amount;
	final CardPayHandler outer;

	FeeSelectClickListener(CardPayHandler outer, int amount) {
		super();
		this.outer = outer;
		this.amount = amount;
	}

	@Override
	public final void onDlgClick(View v) {
		this.outer.order.payAmount = this.amount;// 优惠后金额
		// Example: amount 1000 chosen for an order of 800 gives a discount of 200. The discount is
		// computed after payAmount is set.
		this.outer.discount = this.outer.order.payAmount - outer.order.amount;
		this.outer.doTelPayFromActivity();// 开始话费支付
	}

}
