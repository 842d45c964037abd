/*
 * Button handler for the busy dialog of PayHandlingListener, which is shown for return code -99; a
 * click calls payFail on the pay activity.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class PayFailClick extends DialogClickListener{
	final PayHandlingListener owner;
	
	PayFailClick(PayHandlingListener payHandlingListener) {
		super();
		owner = payHandlingListener;
	}

	@Override
	public final void onDlgClick(View clickView) {
	    owner.payActivity.payFail();
	}
}
