package com.dallanex.quickpay;

import android.view.View;

final class MoreMenuCallback implements ViewActionListener {
	final BankSelectView owner;

	MoreMenuCallback(BankSelectView this$0) {
		owner = this$0;
	}

	@Override
	public final void onResult(View view) {
		View peekView = owner.activity.getCurrentView().peekView();
		if (peekView != null) {
			EventLogger.logPageEnd(owner.activity, ClassNameResolver.resolveName(peekView.getClass()));			
		}
		EventLogger.logPageShow(ClassNameResolver.resolveName(view.getClass()));
	}
}
