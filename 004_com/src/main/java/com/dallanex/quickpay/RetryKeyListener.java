/*
 * Key handler for the network-error alert. The back key logs the network-error event, ends
 * PayInitView page tracking, dismisses the dialog and finishes with the "1001" user-cancel result.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RetryKeyListener implements DialogInterface.OnKeyListener {
	RetryKeyListener(PayInitView initView) {
		this.owner = initView;
	}

	final PayInitView owner;

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int keyCode, KeyEvent paramKeyEvent) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventLogger.logEvent(this.owner.context,
					ClassNameResolver.resolve(PayInitView.class),
					"10200002", "网络异常，请重试", false);
			EventLogger.onPageEnd(this.owner.context,
					ClassNameResolver.resolve(PayInitView.class));
			paramDialogInterface.dismiss();
			this.owner.activity.finishWithResult("1001", "用户取消支付");
		 }	
		// False is returned for every key, back included, so the event is never reported as
		// consumed.
		return false;
	}

}
