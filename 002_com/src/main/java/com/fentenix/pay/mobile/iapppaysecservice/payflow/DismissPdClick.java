/*
 * Button handler for the failure dialog of PayShenzhoufuListener; a click dismisses that
 * listener's progress indicator, which stays up on failure.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class DismissPdClick extends DialogClickListener{
	final PayShenzhoufuListener owner;
	
	DismissPdClick(PayShenzhoufuListener payShenzhoufuListener) {
		super();
		owner = payShenzhoufuListener;
	}

	@Override
	public final void onDlgClick(View clickView) {
		owner.dismissPD();
	}
}
