/*
 * Empty click handler for PayingCallback's error dialog button; a click changes no state and sends
 * nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class NoopDialogListener extends DialogButtonListener {
	
	final PayingCallback owner;
	
	NoopDialogListener(PayingCallback o){
		owner=o;
	}
	
	@Override
	public final void onDlgClick(View view) {
		
	}
}
