/*
 * Dialog handler that ends page tracking for the top view's class through EventLogger, then
 * finishes the activity with result code 1001 and a fixed message.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

final class PayCancelListener implements DialogInterface.OnClickListener {
	final DallanexActivity activity;

	PayCancelListener(final DallanexActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		String pageName = ClassNameResolver.resolve(activity.currentView.getTopView().getClass());
		EventLogger.onPageEnd(activity, pageName);
		activity.finishWithResult("1001", "\u7528\u6237\u53d6\u6d88\u652f\u4ed8");
	}
}
