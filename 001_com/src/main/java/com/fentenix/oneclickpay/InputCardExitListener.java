/*
 * Dialog button handler that closes the card-input screen and then reports a failed payment to the
 * global PayUtil callback with ONEKEY_PAY_LL_INIT_ERROR.
 */
package com.fentenix.oneclickpay;

import android.content.DialogInterface;

final class InputCardExitListener implements DialogInterface.OnClickListener {

	final InputCardActivity activity;
	InputCardExitListener(InputCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.finish();
		PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_LL_INIT_ERROR,
				"支付失败");
	}
}
