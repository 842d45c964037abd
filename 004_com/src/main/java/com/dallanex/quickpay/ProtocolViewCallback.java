package com.dallanex.quickpay;

import android.view.View;

final class ProtocolViewCallback implements ViewActionListener {

	final ProtocolRequestCallback parent;

	ProtocolViewCallback(ProtocolRequestCallback protocolRequestCallback) {
		this.parent = protocolRequestCallback;
	}

	@Override
	public final void onViewClick(View view) {
		EventLogger.logEvent(this.parent.manager.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100022", false);
		View currentView = this.parent.manager.activity.getCurrentView().getTopView();
		if (currentView != null) {
			EventLogger.onPageEnd(this.parent.manager.activity, ClassNameResolver.resolve(currentView.getClass()));
		}

		EventLogger.onPageStart(ClassNameResolver.resolve(view.getClass()));
	}
}
