/*
 * Dialog button handler that dismisses the progress indicator of the PayResultQueryTask it was
 * built with.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class DismissDialogClick extends DialogClickListener{
	final PayResultQueryTask owner;
	
	DismissDialogClick(PayResultQueryTask task) {
		super();
		this.owner = task;
	}

	@Override
	public final void onDlgClick(View clickView) {
	    owner.dismissPD();
	}
}
