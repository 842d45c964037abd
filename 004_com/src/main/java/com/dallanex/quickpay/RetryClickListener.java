/*
 * Button handler for the network-error alert. It does not resend the request: it logs the
 * network-error event, ends PayInitView page tracking, dismisses the dialog and finishes with
 * result "1001" as a user cancel.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(PayInitView initView) {
		this.owner = initView;
	}

	final PayInitView owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EventLogger.logEvent(this.owner.context,
				ClassNameResolver.resolve(PayInitView.class), "10200002",
				"网络异常，请重试", false);
		EventLogger.onPageEnd(this.owner.context,
				ClassNameResolver.resolve(PayInitView.class));
		dialog.dismiss();
		this.owner.activity.finishWithResult("1001", "用户取消支付");
	}
}
