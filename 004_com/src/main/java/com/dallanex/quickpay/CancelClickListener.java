/*
 * Button handler for PayInitView's error dialog. It ends page tracking for PayInitView, dismisses
 * the dialog and finishes the activity with result "1001" and a user-cancel message.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(PayInitView initView) {
		this.owner = initView;
	}

	final PayInitView owner;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		EventLogger.onPageEnd(this.owner.context,
				ClassNameResolver.resolve(PayInitView.class));
		paramDialogInterface.dismiss();
		this.owner.activity.finishWithResult("1001", "用户取消支付");
	}
}
