/*
 * Runs when the detail page opened from bank selection is shown. It logs event 10100022, ends page
 * timing for the view on top of the stack if there is one, and starts timing for the new view.
 */
package com.dallanex.quickpay;

import android.view.View;

final class BankSelectStatHandler implements ViewActionListener {
    final BankSelectClickListener parent;
    
    BankSelectStatHandler(BankSelectClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onViewClick(View currentView) {
    	EventLogger.logEvent(parent.form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100022", false);
        
    	View previousView;
		// The top view read here is the page being left. When there is none, only onPageStart
		// runs.
		if ((previousView = parent.form.activity.getCurrentView().getTopView()) != null) {
			EventLogger.onPageEnd(parent.form.activity,
					ClassNameResolver.resolve(previousView.getClass()));
		}
		EventLogger.onPageStart(ClassNameResolver
				.resolve(currentView.getClass()));
    }
}
