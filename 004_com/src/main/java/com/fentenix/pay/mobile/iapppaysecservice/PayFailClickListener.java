/*
 * Dialog button handler that, when clicked, reports a payment failure through the payment activity
 * reached from the owner's session manager.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * 对话框按钮点击：通知支付失败
 */
final class PayFailClickListener extends DialogButtonListener
{
	final PayFailOwner owner;

	PayFailClickListener(final PayFailOwner owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDlgClick(View view)
	{
		owner.sessionManager.payActivity.payFail();
	}
}
