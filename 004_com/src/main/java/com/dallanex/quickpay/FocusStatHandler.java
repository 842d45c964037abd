/*
 * Records a page switch for statistics. It closes timing for the current top view when one exists,
 * then opens timing for the newly shown view, each keyed by resolved class name.
 */
package com.dallanex.quickpay;

import android.view.View;

final class FocusStatHandler implements ViewActionListener {
	final BasePage form;

	FocusStatHandler(BasePage element) {
		form = element;
	}

	@Override
	public final void onViewClick(View currentView) {
		View previousView;
		if ((previousView = form.activity.getCurrentView().getTopView()) != null) {
			EventLogger.onPageEnd(form.activity,
					ClassNameResolver.resolve(previousView.getClass()));
		}
		EventLogger.onPageStart(ClassNameResolver
				.resolve(currentView.getClass()));
	}
}
