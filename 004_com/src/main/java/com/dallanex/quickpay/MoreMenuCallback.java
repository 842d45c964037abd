/*
 * Callback for clicks on the more-menu page. It ends analytics page tracking for the panel's
 * current top view, if there is one, and starts tracking for the clicked view's class.
 */
package com.dallanex.quickpay;

import android.view.View;

final class MoreMenuCallback implements ViewActionListener {
	final BankSelectView owner;

	MoreMenuCallback(BankSelectView selectView) {
		owner = selectView;
	}

	@Override
	public final void onViewClick(View view) {
		View peekView = owner.activity.getCurrentView().getTopView();
		if (peekView != null) {
			EventLogger.onPageEnd(owner.activity, ClassNameResolver.resolve(peekView.getClass()));			
		}
		EventLogger.onPageStart(ClassNameResolver.resolve(view.getClass()));
	}
}
