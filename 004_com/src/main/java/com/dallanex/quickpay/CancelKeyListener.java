/*
 * Key handler for PayInitView's error dialog. Releasing the back key ends page tracking, dismisses
 * the dialog and finishes with the same "1001" user-cancel result as the button.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
	final PayInitView owner;

	CancelKeyListener(PayInitView initView) {
		this.owner = initView;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		// Keys other than back are left for the dialog's default handling.
		if (paramInt != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// The back press is consumed with no action, so the cancel runs once, on release.
		if (paramKeyEvent.getAction() != KeyEvent.ACTION_UP) {
			return true;
		}
		EventLogger.onPageEnd(this.owner.context,
				ClassNameResolver.resolve(PayInitView.class));
		paramDialogInterface.dismiss();
		this.owner.activity.finishWithResult("1001", "用户取消支付");
		return true;
	}
}
