/*
 * Button handler for the error dialog of PayDetailListener; its click runs no code of its own.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class EmptyDialogClick extends DialogClickListener{
	final PayDetailListener owner;
	EmptyDialogClick(PayDetailListener payDetailListener) {
        super();
        owner = payDetailListener;
    }

	@Override
	public final void onDlgClick(View clickView) {
	}
}
