/*
 * Button handler for the general error dialog of PayHandlingListener; a click runs no code of its
 * own and leaves the payment screen as it is.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class NoopDialogClick extends DialogClickListener{
	final PayHandlingListener owner;

	NoopDialogClick(PayHandlingListener payHandlingListener) {
        super();
        owner = payHandlingListener;
    }

	@Override
	public final void onDlgClick(View clickView) {
	}
}
